/*
 * Fetches one ad record as JSON from an HTTP POST endpoint and shows each new record once. A
 * record is shown either as a notification that opens its link or by launching the Ads activity
 * with the record's fields as extras. The key id in the default SharedPreferences remembers the
 * last record shown, and createNotification builds the notification and plays a sound. Nothing
 * runs without an active network.
 */
package ir.lormevel.shobahat;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertiseService extends IntentService {

	public AdvertiseService(){
		super("ir.lormevel.shobahat.AdvertiseService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
			HttpClient			httpclient	= new DefaultHttpClient();
			HttpPost			httppost	= new HttpPost("http://core.service.example/ads/GetTablighat");
			HttpResponse		response;
			HttpEntity			entity;
			JSONObject			result;
			// These defaults remain when the request or parsing fails, and an id of 0 then blocks
			// any display below.
			String				comment		= null;
			String				link		= null;
			String				title		= null;
			int					app	= 0;
			int					id		= 0;
			if (isOnline(this)) {
				try {

		            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		            nameValuePairs.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
		            nameValuePairs.add(new BasicNameValuePair("scode", "YOUR_SECURITY_CODE"));
		            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		            response = httpclient.execute(httppost);
		            entity	= response.getEntity();
		            // Keys are read in this order, so when one is missing, fields read before it
		            // keep their parsed values and the rest keep their defaults.
		            result	= new JSONObject(EntityUtils.toString(entity));
		            title	= result.getString("Title");
		            app		= result.getInt("OwnerID");
		            link	= result.getString("Tafsir");
		            id		= result.getInt("MetaDataID");
		            comment	= result.getString("Comment");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
				} 
				SharedPreferences	prefs	= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				try {
					// A record is shown only when it has a positive id that differs from the
					// stored one, so repeated polls returning the same record do nothing: with 12
					// stored, a received 12 is skipped and a received 13 is shown.
					if ((id > 0) && (id != prefs.getInt("id", 0))) {
						// OwnerID 4 selects the notification path, where Comment is used as the
						// link to open; any other OwnerID launches the activity.
						if (app == 4) {
							createNotification(comment);
							prefs.edit().putInt("id", id).commit();
						} else {
							Intent	i = new Intent(this, Ads.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
							i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							i.putExtra("title", title);
							i.putExtra("type", app);
							i.putExtra("link", link);
							i.putExtra("comment", comment);
							try {
								synchronized (this) {
									// Waits up to 10 seconds on the worker thread before storing
									// the id and starting the activity; an interrupt is only
									// logged and the launch still happens.
									wait(10000);
								}
							} catch (InterruptedException e) {
								Log.i("okok", "errrrrrrrrrrrrrrror0");
							}
							// The id is committed before startActivity, so a failed launch still
							// marks this record as shown.
							SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("id", id);
							editor.commit();
							startActivity(i);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
	/**
	 * True only for an active network that is connected or connecting.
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
				.setContentText("بروزرسانی جدید منتشر شد")
				.setContentTitle(getResources().getString(R.string.app_name));

		final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent	i = new Intent(Intent.ACTION_VIEW);
		URL url = null;
		try {
			url = new URL(link);
			// Rebuilding through the multi-argument URI constructor percent-encodes characters a
			// URL may not hold, so a path such as /a b becomes /a%20b.
			url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// A link that is not a valid URL produces no notification at all.
			return;
		} catch (URISyntaxException e) {
			// On a URI error, the parsed but unencoded URL is used as it is.
			e.printStackTrace();
		}
		i.setData(Uri.parse(url.toString()));
		final	PendingIntent	pi		= PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setContentIntent(pi);
		// Using the current time as the tag gives each notification its own tag and id pair, so a
		// new one is added instead of replacing the previous one.
		mNotificationManager.notify(String.valueOf(System.currentTimeMillis()),
				1021, mBuilder.build());
		MediaPlayer	mp	= MediaPlayer.create(this, R.raw.notify);
		try {
			// MediaPlayer.create returns an already prepared player, so this prepare call
			// typically throws IllegalStateException, which is ignored before start plays the
			// sound.
			mp.prepare();
		} catch (IllegalStateException e1) {
		} catch (IOException e1) {
		}
		mp.start();

	}
}
