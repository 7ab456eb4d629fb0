/*
 * Drives MainActivity through its views with Robolectric, using the helpers in Screens to find
 * rows by id and text and to tap them. The tests cover the hand-over from Splash, the category
 * tree and its expansion, the entry list of a leaf, row colours, stored font settings and the
 * menu. Each test links the database folder first, because DBHandler's path is fixed. The static
 * helpers open, menuIntent and row are shared with the other test classes.
 */
package ir.lormevel.shobahat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;

import ir.lormevel.shobahat.search.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Before
    public void linkDatabase() throws Exception {
        // Runs before each test, so every MainActivity built here finds its database.
        Screens.linkDatabaseFolder();
    }

    static MainActivity open() {
        // setup() takes the activity through create, start and resume, so the tree is built and
        // attached when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The intent that this item of the main screen's menu starts. */
    static Intent menuIntent(int item) throws Exception {
        // Links the folder itself, because callers from other test classes have no @Before that
        // does it.
        Screens.linkDatabaseFolder();
        MainActivity main = open();
        shadowOf(main).clickMenuItem(item);
        return shadowOf(main).getNextStartedActivity();
    }

    static View row(MainActivity main, String title) {
        // Matches the node text exactly and returns the first such row. A missing title fails the
        // test at once instead of returning null.
        for (View view : Screens.find(main.findViewById(R.id.treeContainer), R.id.node_value)) {
            if (((TextView) view).getText().toString().equals(title)) {
                return view;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void splashHandsOverToMainActivity() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        // Touches the screen and polls up to 200 times, about four seconds, stopping once an
        // intent with a component has been started.
        for (int i = 0; i < 200 && (next == null || next.getComponent() == null); i++) {
            splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The test also expects Splash to have asked for the external storage write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void showsCategoriesAndLeafListsItsEntries() {
        MainActivity main = open();
        // Before anything is expanded, only the two top-level categories are in the tree.
        assertEquals(Arrays.asList("اعتقادات", "احکام"), Screens.texts(main.findViewById(R.id.treeContainer), R.id.node_value));

        Screens.tap(row(main, "اعتقادات"));
        Screens.tap(row(main, "توحىد"));
        // Without idling the main looper the RecyclerView has not laid out the new adapter's rows,
        // and texts would be empty.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.contentList);
        assertEquals(Arrays.asList("دلىل ىگانگى خدا", "صفات خدا"), Screens.texts(list, R.id.title));
    }

    @Test
    public void categoryWithSubCategoriesExpandsRatherThanListing() {
        MainActivity main = open();
        Screens.tap(row(main, "احکام"));
        // The child row appears after its parent, in tree order.
        assertEquals(Arrays.asList("اعتقادات", "احکام", "نماز"), Screens.texts(main.findViewById(R.id.treeContainer), R.id.node_value));
        // Because the tapped category has a sub-category, the list keeps no adapter at all.
        assertNull(((RecyclerView) main.findViewById(R.id.contentList)).getAdapter());
    }

    @Test
    public void rowColourFollowsParentID() {
        MainActivity main = open();
        Screens.tap(row(main, "اعتقادات"));
        View tree = main.findViewById(R.id.treeContainer);
        // The expected order is the first top-level row, its two children, then the second
        // top-level row. Top-level rows get colorPrimary and children get level1.
        int[] expected = {R.color.colorPrimary, R.color.level1, R.color.level1, R.color.colorPrimary};
        int i = 0;
        for (View icon : Screens.find(tree, com.unnamed.b.atv.R.id.icon)) {
            assertEquals(main.getResources().getColor(expected[i++]), ((PrintView) icon).getIconColor().getDefaultColor());
        }
        // The loop cannot see missing icons, so the count pins the number checked to exactly four.
        assertEquals(4, i);
    }

    @Test
    public void treeAndListUseStoredFontSettings() {
        // commit() writes the settings synchronously, so they are stored before the screen reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("setting_font_size", 30).putInt("setting_font_space", 3).commit();
        MainActivity main = open();
        Screens.tap(row(main, "اعتقادات"));
        Screens.tap(row(main, "نبوت"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView entry = (TextView) Screens.find(main.findViewById(R.id.contentList), R.id.title).get(0);
        for (TextView text : new TextView[]{(TextView) row(main, "احکام"), entry}) {
            assertEquals(30f, text.getTextSize(), 0.01f);
            // The stored spacing of 3 is expected to come out as a line spacing multiplier of 1.3.
            assertEquals(1.3f, text.getLineSpacingMultiplier(), 0.001f);
        }
    }

    @Test
    public void menuOpensEachScreenWithItsExtras() {
        MainActivity main = open();
        int[] items = {R.id.action_search, R.id.action_settings, R.id.action_help, R.id.action_about_us, R.id.action_about_software};
        Class<?>[] screens = {StartActivity.class, Settings.class, Help.class, About.class, About.class};
        // Only the two about items carry the "about" extra; the others are expected to have none,
        // hence null.
        String[] about = {null, null, null, "us", "software"};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(about[i], started.getStringExtra("about"));
        }
    }
}
