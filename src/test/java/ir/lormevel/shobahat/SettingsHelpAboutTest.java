/*
 * Exercises the Settings, Help and About screens under Robolectric, building each one from the
 * intent that MainActivityTest.menuIntent makes for its menu item. The Settings tests drive the
 * four font check boxes and the two sliders, then read the results back from the default shared
 * preferences and from the demo text view. The Help test checks the pager's page count, its
 * starting page and the order of its pages. The About tests check which asset page each menu item
 * loads and which title click opens a dialog.
 */
package ir.lormevel.shobahat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class SettingsHelpAboutTest {

    /**
     * This is the preference store that holds the keys "setting_font", "setting_font_size" and
     * "setting_font_space" asserted below.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Index i here matches the int stored under "setting_font", as the tests show: a Samim click
     * stores 2, and a stored 3 ticks only the fourth box.
     */
    static boolean[] ticked(Settings settings) {
        int[] boxes = {R.id.chkAdobe, R.id.chkGandom, R.id.chkSamim, R.id.chkShabnam};
        boolean[] ticked = new boolean[4];
        for (int i = 0; i < 4; i++) {
            ticked[i] = ((CheckBox) settings.findViewById(boxes[i])).isChecked();
        }
        return ticked;
    }

    @Test
    public void settingsStoreFontSizeAndSpacing() throws Exception {
        Intent intent = MainActivityTest.menuIntent(R.id.action_settings);
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        // With no stored font, the second box (index 1) starts ticked.
        assertTrue(ticked(settings)[1]);

        settings.findViewById(R.id.chkSamim).performClick();
        // The fallback 1 differs from the expected 2, so this passes only if the click wrote the
        // preference.
        assertEquals(2, prefs().getInt("setting_font", 1));
        // Choosing a font finishes this screen and starts a fresh Settings instead of updating in
        // place.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.class.getName(), restart.getComponent().getClassName());
        // a new screen, once: single-top would hand the intent back to this finishing one
        assertEquals(0, restart.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Exactly one activity was started, so the restart is not repeated.
        assertNull(shadowOf(settings).getNextStartedActivity());

        // The screen rebuilt from the restart intent must show the stored choice, with index 2
        // ticked alone.
        settings = Robolectric.buildActivity(Settings.class, restart).setup().get();
        assertTrue(Arrays.equals(new boolean[]{false, false, true, false}, ticked(settings)));
        ((SeekBar) settings.findViewById(R.id.sliderNumber)).setProgress(28);
        ((SeekBar) settings.findViewById(R.id.sliderSpace)).setProgress(4);
        // Both fallbacks, 20 and 1, differ from the values set, so these asserts show that the
        // slider listeners wrote the preferences.
        assertEquals(28, prefs().getInt("setting_font_size", 20));
        assertEquals(4, prefs().getInt("setting_font_space", 1));
        // The demo text follows the size slider one for one: a progress of 28 gives a text size of
        // 28.
        assertEquals(28f, ((TextView) settings.findViewById(R.id.txtDemo)).getTextSize(), 0.01f);

        // Back does not simply close the screen; it starts MainActivity.
        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void untickingTheChosenFontKeepsItChosen() {
        // No intent is given here, so the screen runs with no menu extra.
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Gandom is already ticked by default, so this click tries to untick the chosen box.
        settings.findViewById(R.id.chkGandom).performClick();
        assertTrue(Arrays.equals(new boolean[]{false, true, false, false}, ticked(settings)));
        // The fallback -1 cannot pass, so a value of 1 must really be stored.
        assertEquals(1, prefs().getInt("setting_font", -1));
    }

    @Test
    public void reopenedSettingsShowStoredValues() {
        // commit() writes synchronously, so onCreate reads these values when the activity is built
        // on the next line.
        prefs().edit().putInt("setting_font", 3).putInt("setting_font_size", 25).putInt("setting_font_space", 5).commit();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        assertTrue(Arrays.equals(new boolean[]{false, false, false, true}, ticked(settings)));
        assertEquals(25, ((SeekBar) settings.findViewById(R.id.sliderNumber)).getProgress());
        assertEquals(5, ((SeekBar) settings.findViewById(R.id.sliderSpace)).getProgress());
        TextView demo = (TextView) settings.findViewById(R.id.txtDemo);
        assertEquals(25f, demo.getTextSize(), 0.01f);
        // A stored spacing of 5 shows as a line-spacing multiplier of 1.5.
        assertEquals(1.5f, demo.getLineSpacingMultiplier(), 0.001f);
    }

    @Test
    public void helpHasEightReversedPagesAndOpensOnHelpOne() throws Exception {
        Help help = Robolectric.buildActivity(Help.class, MainActivityTest.menuIntent(R.id.action_help)).setup().get();
        ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
        assertEquals(8, pager.getAdapter().getCount());
        // The pager opens on the last index, 7, which holds the first help page, because the pages
        // are stored in reverse order.
        assertEquals(7, pager.getCurrentItem());
        // Each row holds a pager position, its expected text and its expected drawable: position 7
        // shows help1 and position 0 shows help8.
        int[][] pages = {{7, R.string.help1, R.drawable.help1}, {0, R.string.help8, R.drawable.help8}};
        for (int[] page : pages) {
            // instantiateItem builds the page view directly, without scrolling the pager to that
            // position.
            View item = (View) pager.getAdapter().instantiateItem(pager, page[0]);
            assertEquals(help.getString(page[1]), ((TextView) item.findViewById(R.id.txtHelp)).getText().toString());
            ImageView image = (ImageView) item.findViewById(R.id.imgHelp);
            // getCreatedFromResId identifies which drawable resource the image view was loaded
            // from.
            assertEquals(page[2], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aboutUsLoadsItsPageAndOpensNoDialog() throws Exception {
        About about = Robolectric.buildActivity(About.class, MainActivityTest.menuIntent(R.id.action_about_us)).setup().get();
        // Both About screens share this layout; the menu item alone decides which asset page the
        // WebView loads.
        assertEquals("file:///android_asset/AboutUs.htm", shadowOf((WebView) about.findViewById(R.id.txtAbout)).getLastLoadedUrl());
        TextView title = (TextView) about.findViewById(R.id.aboutTitle);
        assertEquals(about.getString(R.string.about_us_title), title.getText().toString());
        title.performClick();
        // A null here means clicking the title on the About Us screen showed no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutSoftwareTitleOpensTheVersionDialog() throws Exception {
        About about = Robolectric.buildActivity(About.class, MainActivityTest.menuIntent(R.id.action_about_software)).setup().get();
        assertEquals("file:///android_asset/AboutSoftware.htm", shadowOf((WebView) about.findViewById(R.id.txtAbout)).getLastLoadedUrl());
        TextView title = (TextView) about.findViewById(R.id.aboutTitle);
        assertEquals(about.getString(R.string.about_software_title), title.getText().toString());
        title.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("شبهات", shadowOf(dialog).getTitle().toString());
        // The message is the version line, then a newline, then the developer_info string.
        assertEquals("نسخه 1.4\n" + about.getString(R.string.developer_info), shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing());
    }
}
