/*
 * Drives the search screen, StartActivity, the way a user would: choose a mode, type, then press
 * and release the button. The helper then waits for the results list that a background task fills
 * in. The tests check the listed titles and subjects, the result count, the extras a result hands
 * to ContentPager, the difference between "and" and "or" modes, and the guard against
 * one-character searches. search and openResult are shared with ContentPagerTest.
 */
package ir.lormevel.shobahat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.lormevel.shobahat.search.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class SearchTest {

    /** Types the text, chooses the mode, releases the search button and waits for the task. */
    static StartActivity search(String text, int mode) throws Exception {
        // setup() brings the screen up to resumed, so its views and its database handle exist
        // before any input.
        StartActivity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The mode is clicked before the text is typed, so the chosen mode is set when the search
        // starts.
        screen.findViewById(mode).performClick();
        ((EditText) screen.findViewById(R.id.search)).setText(text);
        View button = screen.findViewById(R.id.btnSearch);
        // The search starts from a touch sequence, so a down and an up are dispatched instead of
        // performClick.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.cardList);
        // Polls for at most about five seconds, idling the main looper each time so the task's
        // result can reach the list. When no search starts, as for one character, the full wait
        // passes.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle lets the RecyclerView bind the rows of the adapter that was just set.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static Intent openResult(StartActivity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.cardList);
        // Taps the title at this position and returns the intent the screen started, or null if it
        // started none.
        Screens.tap(Screens.find(list, R.id.title).get(position));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void searchListsEntriesWithSubjectAndOpensThem() throws Exception {
        StartActivity screen = search("یگانگی خدا", R.id.rbNormal);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.cardList);
        assertEquals(Arrays.asList("دلىل ىگانگى خدا", "صفات خدا"), Screens.texts(list, R.id.title));
        assertEquals(Arrays.asList("توحىد", "توحىد"), Screens.texts(list, R.id.txtSubject));
        // The count line shows the number of results, two here.
        assertEquals("۲ نتیجه", ((TextView) screen.findViewById(R.id.text)).getText().toString());

        Intent opened = openResult(screen, 1);
        assertEquals(ContentPager.class.getName(), opened.getComponent().getClassName());
        // The typed phrase is handed on in the form stored in the database, which differs in some
        // letters, so ContentPager can find it in the explanation.
        assertEquals("ىگانگى خدا", opened.getStringExtra("search"));
        assertEquals(1, opened.getIntExtra("searchType", 0));
        // The second result is entry 2, and normal mode is passed on as searchType 1.
        assertEquals(2, opened.getIntExtra("ID", 0));
    }

    @Test
    public void anExplanationShorterThanThePreviewIsListedWithTheRest() throws Exception {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Adds entry 0, whose explanation is only the searched phrase. It is written through the
        // screen's own database handle, so the next search reads it.
        first.sql.execSQL("INSERT INTO WebSite_MetaDataDB22 VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{0, "کوتاه", "پرسش", "ىگانگى خدا", "کوتاه", ""});
        StartActivity screen = search("یگانگی خدا", R.id.rbNormal);
        // The short entry is counted with the two existing matches and listed first.
        assertEquals("۳ نتیجه", ((TextView) screen.findViewById(R.id.text)).getText().toString());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.cardList);
        assertEquals("کوتاه", Screens.texts(list, R.id.title).get(0));
    }

    @Test
    public void andNeedsEveryWordAndOrAnyWord() throws Exception {
        RecyclerView and = (RecyclerView) search("برهان پیامبر", R.id.rbAnd).findViewById(R.id.cardList);
        // "And" mode keeps only the entry that has both words.
        assertEquals(Arrays.asList("ضرورت نبوت"), Screens.texts(and, R.id.title));
        RecyclerView or = (RecyclerView) search("برهان پیامبر", R.id.rbOr).findViewById(R.id.cardList);
        // "Or" mode keeps every entry that has either word.
        assertEquals(Arrays.asList("دلىل ىگانگى خدا", "ضرورت نبوت"), Screens.texts(or, R.id.title));
    }

    @Test
    public void oneCharacterShowsToastAndStartsNoSearch() throws Exception {
        StartActivity screen = search("خ", R.id.rbNormal);
        assertEquals("لطفا بیش تر از یک کاراکتر جستجو کنید !", ShadowToast.getTextOfLatestToast());
        // No adapter is set and the count line stays hidden, so no search ran.
        assertNull(((RecyclerView) screen.findViewById(R.id.cardList)).getAdapter());
        assertEquals(View.GONE, screen.findViewById(R.id.text).getVisibility());
    }
}
