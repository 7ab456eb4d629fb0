package ir.lormevel.shobahat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The README's start: what the launcher does on a phone, with Robolectric as the host. Not part
 * of the test run (its name matches none of surefire's test patterns).
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.linkDatabaseFolder();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        // Splash waits three seconds, then hands over to the main screen
        for (int i = 0; i < 500 && (next == null || next.getComponent() == null); i++) {
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Splash started " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Categories: " + Screens.texts(main.findViewById(R.id.treeContainer), R.id.node_value));
        Screens.tap(MainActivityTest.row(main, "اعتقادات"));
        System.out.println("Opened اعتقادات: " + Screens.texts(main.findViewById(R.id.treeContainer), R.id.node_value));
        Screens.tap(MainActivityTest.row(main, "توحىد"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Entries of توحىد: " + Screens.texts(main.findViewById(R.id.contentList), R.id.title));
    }
}
