/*
 * Polls a SOAP web service for an ad value and compares it with the value last stored in a hidden
 * .ads file on external storage. When the value is new, onHandleIntent saves it and opens the Ads
 * activity after a delay. readFromFile and writeToFile share that one file as the record of the
 * last value seen. isOnline gates the whole run, so nothing happens without an active network.
 * Replies of -10 and 0 never touch the file.
 */
package ir.lormevel.shobahat;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class AdsService extends IntentService {

	public AdsService() {
		super("ir.lormevel.resaleh.AdsService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final	File	f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ads");
		if (isOnline(getApplicationContext())) {
			String	result	= "-10";
			final String NAMESPACE = "http://tempuri.org/";
            final String URL = "http://service.example/WebServiceMobile/Tablighat.asmx";
            final String METHOD_NAME = "CheckForTablighat";
            final String SOAP_ACTION = "http://tempuri.org/CheckForTablighat";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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
					// A reply that cannot be parsed ends the run without touching the file or
					// showing anything.
					return;
				}
				result	= envelope.getResponse().toString();
        		if (result.equals("-10"))
    					Log.i("ok", "bad request");
    				else {
    					if (result.equals("0")) {
    						Log.e("ok", "no update");
    					}
    					else {
    						if (f.exists()) {
    							// Only a reply that differs from the stored first line launches
    							// the activity: a stored 7 and a reply of 7 do nothing, while a
    							// reply of 8 rewrites the file and shows the ad.
    							if (!readFromFile().equals(result)) {
    								writeToFile(result);
    								Intent	i = new Intent(this, Ads.class);
    								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    								i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    								i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    								i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    								try {
										synchronized (this) {
											// Blocks this worker thread for up to 15 seconds
											// before launching, which also delays later intents
											// queued for this service; an interrupt only ends the
											// wait early and the activity still starts.
											wait(15000);
										}

									} catch (InterruptedException e) {
									}
    								startActivity(i);
    							}
    						}
    						else {
    							// On the first run there is no stored value, so the file is
    							// created, the reply stored and the ad shown after a shorter 10
    							// second wait, with no comparison.
    							f.createNewFile();
    							writeToFile(result);
    							Intent	i = new Intent(this, Ads.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
								i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								try {
									synchronized (this) {
				    					wait(10000);
				    				}

				    			} catch (InterruptedException e) {
				    			}
								startActivity(i);
    						}
    					}
    				}
			} catch (IOException e) {
				Log.e("ok",e.toString());
			}
        }
	}
	/**
	 * True only when an active network exists and is connected or connecting; a null active
	 * network counts as offline.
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
	
		
		private void writeToFile(String data) {
			final File	f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ads");
		    try {
		        // FileWriter without append replaces the whole contents, so the file holds just
		        // the latest value.
		        BufferedWriter bw = new BufferedWriter(new FileWriter(f));
		        bw.write(data);
		        bw.close();

		    }
		    catch (IOException e) {
		        Log.e("Exception", "File write failed: " + e.toString());
		    } 
		 }
		/**
		 * Returns the first line of the .ads file, or the empty default when the file is empty or
		 * cannot be read, so any non-empty reply then counts as new.
		 */
		private String readFromFile() {

	        String ret = "";
	        try {
	        	FileReader	i = new FileReader(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ads");
	        	BufferedReader in = new BufferedReader (i);
	            String inputString;
	            // an empty file yields no line; keep the empty default then
	            if ( (inputString=in.readLine()) != null) {
	                ret	= inputString;
	            }
	            in.close();
	            
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return ret;

	    }
	}
