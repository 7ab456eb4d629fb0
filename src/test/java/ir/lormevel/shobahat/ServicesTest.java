/*
 * Runs the background services against a local web service object whose fields set what each call
 * returns, and checks what each service leaves behind. That means notifications, started
 * activities, the .ads file in external storage and stored preferences. Services that wait on
 * themselves before starting Ads are run through handle, which keeps waking them. The server is
 * built before each test and stopped after it. The notification sound resource is described to
 * Robolectric so that playing it does not fail.
 */
package ir.lormevel.shobahat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import webservice.WebServiceStandIn;

@RunWith(AppTestRunner.class)
public class ServicesTest {
    Application app;
    WebServiceStandIn server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A new server for each test starts from the same settings, so one test's field changes do
        // not leak into the next.
        server = new WebServiceStandIn("0", "", "0", "{}", 80);
        // a phone decodes raw/notify; Robolectric needs to be told what it holds
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://ir.lormevel.shobahat/" + R.raw.notify),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void tearDown() {
        // Stops the server so the next test can build its own; stopping it twice, as the down test
        // does, is expected to be harmless.
        server.stop();
    }

    /** Runs a service's job, ending its wait before it starts Ads early, as Splash's touch ends its own. */
    static void handle(final Object service, Runnable job) throws Exception {
        // Every 20 ms this thread takes the service's monitor and calls notifyAll, waking any
        // wait() the service makes on itself.
        Thread notifier = new Thread() {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    synchronized (service) {
                        service.notifyAll();
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        notifier.start();
        try {
            job.run();
        } finally {
            // Interrupting and then joining makes sure the notifier has ended before the next
            // handle call or the next test.
            notifier.interrupt();
            notifier.join();
        }
    }

    List<Notification> notifications() {
        // Lists every notification posted so far, so the counts below are cumulative within a
        // test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static Intent viewed(Notification notification) {
        // The intent saved in the notification's PendingIntent, that is, what tapping the
        // notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void updateServiceNotifiesOnlyOfANewerVersion() throws Exception {
        UpdateService service = Robolectric.setupService(UpdateService.class);
        server.newestVersion = "4";
        // A newest version of "4" is not treated as newer, so nothing is posted.
        service.onHandleIntent(new Intent());
        assertEquals(0, notifications().size());

        server.newestVersion = "5";
        server.downloadLink = "http://service.example/download/shobahat.apk";
        // Version "5" counts as newer, and the posted notification views the download link.
        service.onHandleIntent(new Intent());
        assertEquals(1, notifications().size());
        Intent view = viewed(notifications().get(0));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://service.example/download/shobahat.apk", view.getDataString());

        server.downloadLink = "not a link";
        // A download link that is not a link adds no notification, so the count stays at one.
        service.onHandleIntent(new Intent());
        assertEquals(1, notifications().size());
    }

    @Test
    public void adsServiceStartsAdsOncePerAdNumber() throws Exception {
        final AdsService service = Robolectric.setupService(AdsService.class);
        server.adNumber = "7";
        Runnable job = new Runnable() {
            @Override
            public void run() {
                service.onHandleIntent(new Intent());
            }
        };
        // The first run with ad number 7 writes "7" to .ads and starts Ads.
        handle(service, job);
        File ads = new File(Environment.getExternalStorageDirectory(), ".ads");
        assertEquals("7", new String(Files.readAllBytes(ads.toPath()), "UTF-8"));
        assertEquals(Ads.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The same number again is already in .ads, so no activity is started.
        handle(service, job);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void advertiseServiceNotifiesOwnAdsAndShowsOthersOnce() throws Exception {
        final AdvertiseService service = Robolectric.setupService(AdvertiseService.class);
        Runnable job = new Runnable() {
            @Override
            public void run() {
                service.onHandleIntent(new Intent());
            }
        };
        // This ad has OwnerID 4 and is expected to become a notification that views the link in
        // Comment, without starting Ads.
        server.ad = "{\"Title\":\"نسخه جدید\",\"OwnerID\":4,\"Tafsir\":\"\",\"MetaDataID\":3,\"Comment\":\"http://service.example/new.apk\"}";
        handle(service, job);
        assertEquals(1, notifications().size());
        assertEquals("http://service.example/new.apk", viewed(notifications().get(0)).getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Repeating the same ad posts no second notification.
        handle(service, job);
        assertEquals(1, notifications().size());

        // An ad with another OwnerID starts Ads instead. The title and comment pass straight
        // through, OwnerID becomes "type", Tafsir becomes "link", and MetaDataID is stored under
        // "id".
        server.ad = "{\"Title\":\"کتاب\",\"OwnerID\":2,\"Tafsir\":\"http://service.example/book\",\"MetaDataID\":9,\"Comment\":\"کتاب تازه\"}";
        handle(service, job);
        Intent ads = shadowOf(app).getNextStartedActivity();
        assertEquals(Ads.class.getName(), ads.getComponent().getClassName());
        assertEquals("کتاب", ads.getStringExtra("title"));
        assertEquals(2, ads.getIntExtra("type", 0));
        assertEquals("http://service.example/book", ads.getStringExtra("link"));
        assertEquals("کتاب تازه", ads.getStringExtra("comment"));
        assertEquals(9, PreferenceManager.getDefaultSharedPreferences(app).getInt("id", 0));

        // Once "id" holds 9, the same ad is not shown again.
        handle(service, job);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void servicesDoNothingWhenTheWebServiceIsDown() {
        // With the server stopped, each call below is expected to end without a notification, an
        // activity or the .ads file.
        server.stop();
        Robolectric.setupService(UpdateService.class).onHandleIntent(new Intent());
        Robolectric.setupService(AdsService.class).onHandleIntent(new Intent());
        Robolectric.setupService(AdvertiseService.class).onHandleIntent(new Intent());
        assertEquals(0, notifications().size());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".ads").exists());
    }

    @Test
    public void developersNotifiesOnTheEighthOpenOnly() {
        // With 7 opens stored, this run is the eighth and posts one notification.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("opened", 7).commit();
        Developers service = Robolectric.setupService(Developers.class);
        service.onHandleIntent(new Intent());
        assertEquals(1, notifications().size());
        assertEquals("http://service.example", viewed(notifications().get(0)).getDataString());
        // A further run is no longer the eighth, so the count stays at one.
        service.onHandleIntent(new Intent());
        assertEquals(1, notifications().size());
    }
}
