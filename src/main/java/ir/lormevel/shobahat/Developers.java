/*
 * Counts app openings in the default SharedPreferences. When the count reaches a Fibonacci number
 * above 7, it posts a notification with developer info that opens a web page.
 */
package ir.lormevel.shobahat;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

public class Developers extends IntentService {

	public Developers() {
		super("mj.ghadir.showadnotify.Developers");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The count is read, incremented and committed on every run, so each started intent counts
		// as one opening.
		int	opened	= prefs.getInt("opened", 0);
		opened += 1;
		SharedPreferences.Editor	editor = prefs.edit();
		editor.putInt("opened", opened);
		editor.commit();
		int	pre	= 0;
		int cur = 1;
		int	res	= 0;
		// walk the Fibonacci sequence up to the open count
		while (res < opened && opened > 7) {
			// The loop runs only when opened exceeds 7; otherwise res stays 0 and never matches.
			// With opened 8, res stops at 8 and the notification is posted; with opened 9, res
			// stops at 13 and nothing is posted.
			res	= pre + cur;
			pre = cur;
			cur	= res;
		}
		if (res == opened) {
			final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			final	PendingIntent	pi	= PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW, Uri.parse("http://service.example")), 0);
			final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
					.setAutoCancel(true)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentText(getResources().getString(R.string.developer_info))
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentIntent(pi);
			mNotificationManager.notify(String.valueOf(System.currentTimeMillis()), 1021, mBuilder.build());
		}
	}

}
