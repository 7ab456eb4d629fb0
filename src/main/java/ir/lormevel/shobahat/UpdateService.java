/*
 * Asks a SOAP service for an integer tied to this app's appid. When that integer is above 4, it
 * makes a second call for a link and posts a notification that opens it. Both calls use the same
 * envelope setup and send the same appid property, and a reply of 10 or 0 from either call stops
 * the chain. createNotification turns the link into a notification with a sound. isOnline reports
 * whether an active network is connected or connecting.
 */
package ir.lormevel.shobahat;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateService extends IntentService {

	public UpdateService() {
		super("ir.lormevel.resaleh.UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
			String	result	= "10";
			final String NAMESPACE = "http://tempuri.org/";
            final String URL = "http://service.example/WebServiceMobile/Tablighat.asmx";
            final String METHOD_NAME = "CheckForNewVersion";
            final String SOAP_ACTION = "http://tempuri.org/CheckForNewVersion";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo pi=new PropertyInfo();   //we add only one parameter
            pi.setName("appid");
            pi.setValue(344743);
            pi.setType(Integer.class);
            request.addProperty(pi);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 shape the request the way ASP.NET style services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        	try {
				try {
					androidHttpTransport.call(SOAP_ACTION, envelope);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					// An unparsable reply ends the run without a notification.
					return;
				}
				// The reply is taken as text, so the sentinel checks below are string comparisons.
				result	= envelope.getResponse().toString();
        		if (result.equals("10"))
    					Log.i("ok", "bad request");
    				else {
    					if (result.equals("0")) {
    						Log.e("ok", "no update");
    					}
    					else {
    						// The reply must parse as an integer, and only values above 4 go on: a
    						// reply of 5 triggers the second call, while 3 or 4 end the run
    						// silently.
    						if (Integer.parseInt(result) > 4) {
    							final String NAMESPACE2 = "http://tempuri.org/";
    				            final String URL2 = "http://service.example/WebServiceMobile/Tablighat.asmx";
    				            final String METHOD_NAME2 = "GetNewVersion";
    				            final String SOAP_ACTION2 = "http://tempuri.org/GetNewVersion";
    				            SoapObject request2 = new SoapObject(NAMESPACE2, METHOD_NAME2);
    				            PropertyInfo pi2 = new PropertyInfo();   //we add only one parameter
    				            pi2.setName("appid");
    				            pi2.setValue(344743);
    				            pi2.setType(Integer.class);
    				            request2.addProperty(pi2);
    							SoapSerializationEnvelope envelope2 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    							envelope2.dotNet = true;
    							envelope2.setOutputSoapObject(request2);
    							HttpTransportSE androidHttpTransport2 = new HttpTransportSE(URL2);
    				        	try {
    								try {
										androidHttpTransport2.call(SOAP_ACTION2, envelope2);
									} catch (XmlPullParserException e) {
										e.printStackTrace();
										// A second reply that cannot be parsed also ends the run
										// quietly.
										return;
									}
    								result	= envelope2.getResponse().toString();
    								if (result.equals("10"))
    					    					Log.i("ok", "bad request");
    					    				else {
    					    					if (result.equals("0")) {
    					    						Log.e("ok", "no update");
    					    					}
    					    					else {
    					    						// Any reply other than the two sentinels is taken as
    					    						// the link itself and handed to createNotification.
    					    						Log.i("ok", result);
    					    						createNotification(result);
    					    					}
    					    				}
    				        	}catch (IOException e) {
        				Log.e("ok",e.toString());
        			}
    						}
    					}
    				}
			} catch (IOException e) {
				Log.e("ok",e.toString());
			}
	}
	/**
	 * True only for an active network that is connected or connecting; a null active network
	 * counts as offline.
	 */
	public static boolean isOnline(Context context) {
        ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
	private void createNotification(String link) {

		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentText(getResources().getString(R.string.update))
				.setContentTitle(getResources().getString(R.string.app_full_name));

		final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent	i = new Intent(Intent.ACTION_VIEW);
		URL url = null;
		try {
			url = new URL(link);
			// The multi-argument URI constructor percent-encodes illegal characters, so a link
			// whose path contains a space gets %20 in its place.
			url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A link that is not a valid URL means no notification is posted.
			return;
		} catch (URISyntaxException e) {
			// On a URI error, the parsed but unencoded URL is used unchanged.
			e.printStackTrace();
		}
		i.setData(Uri.parse(url.toString()));
		final	PendingIntent	pi		= PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setContentIntent(pi);
		// The time-based tag makes each notification distinct, so earlier ones with id 1021 are
		// not replaced.
		mNotificationManager.notify(String.valueOf(System.currentTimeMillis()),
				1021, mBuilder.build());
		MediaPlayer	mp	= MediaPlayer.create(this, R.raw.notify);
		try {
			// MediaPlayer.create already prepares the player, so this call typically throws
			// IllegalStateException, which is ignored before start plays the sound.
			mp.prepare();
		} catch (IllegalStateException e1) {
		} catch (IOException e1) {
		}
		mp.start();

	}
	
}
