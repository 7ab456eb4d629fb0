/*
 * Checks ContentPager with intents made by the real screens rather than by hand. One intent comes
 * from tapping an entry in the main list, where no search was made. The others come from the
 * search screen in normal and "or" mode, where the searched text must be marked in the
 * explanation.
 */
package ir.lormevel.shobahat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import ir.lormevel.shobahat.search.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class ContentPagerTest {

    /**
     * Reads a TextView's text as a plain string so it can be compared with the expected field.
     */
    static String text(ContentPager pager, int id) {
        return ((TextView) pager.findViewById(id)).getText().toString();
    }

    /** The marked pieces of the explanation, in order. */
    static List<String> marked(ContentPager pager) {
        Spanned tafsir = (Spanned) ((TextView) pager.findViewById(R.id.txtTafsir)).getText();
        List<String> marked = new ArrayList<String>();
        // Counts only BackgroundColorSpans, the kind ContentPager's mark adds, so any other spans
        // that Html.fromHtml produces are left out.
        for (BackgroundColorSpan span : tafsir.getSpans(0, tafsir.length(), BackgroundColorSpan.class)) {
            marked.add(tafsir.subSequence(tafsir.getSpanStart(span), tafsir.getSpanEnd(span)).toString());
        }
        return marked;
    }

    @Test
    public void entryFromListShowsItsFieldsAndHidesAnswerOK() throws Exception {
        // MainActivity opens its database through the fixed path, so the folder is linked before
        // the screen is built.
        Screens.linkDatabaseFolder();
        MainActivity main = MainActivityTest.open();
        Screens.tap(MainActivityTest.row(main, "اعتقادات"));
        Screens.tap(MainActivityTest.row(main, "نبوت"));
        // Idling the main looper lets the RecyclerView bind its rows after the new adapter is set;
        // before that, find would return no titles.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(Screens.find(main.findViewById(R.id.contentList), R.id.title).get(0));
        Intent opened = shadowOf(main).getNextStartedActivity();

        ContentPager pager = Robolectric.buildActivity(ContentPager.class, opened).setup().get();
        assertEquals("ضرورت نبوت", text(pager, R.id.title));
        assertEquals("چرا انسان به پىامبر نىاز دارد؟", text(pager, R.id.txtQuestion));
        // This entry's answer is "OK", so the field is hidden rather than shown empty.
        assertEquals(View.GONE, pager.findViewById(R.id.txtAnswer).getVisibility());
        assertEquals("ر.ک: راه و راهنماشناسى.", text(pager, R.id.txtPav));
        // An intent from the main list carries "null" as its search text, so nothing is marked.
        assertEquals(0, marked(pager).size());
    }

    @Test
    public void entryFromSearchMarksTheSearchedText() throws Exception {
        StartActivity normal = SearchTest.search("یگانگی خدا", R.id.rbNormal);
        ContentPager pager = Robolectric.buildActivity(ContentPager.class, SearchTest.openResult(normal, 0)).setup().get();
        assertEquals(View.VISIBLE, pager.findViewById(R.id.txtAnswer).getVisibility());
        assertEquals("ىگانگى خدا با برهان نظم ثابت مى‌شود.", text(pager, R.id.txtAnswer));
        // In normal mode the whole phrase is one word for mark, so the phrase is marked once as a
        // single span.
        assertEquals(1, marked(pager).size());
        assertEquals("ىگانگى خدا", marked(pager).get(0));

        StartActivity or = SearchTest.search("برهان پیامبر", R.id.rbOr);
        pager = Robolectric.buildActivity(ContentPager.class, SearchTest.openResult(or, 1)).setup().get();
        // In "or" mode each word is marked on its own, and both appear, in the order the words
        // were given.
        assertEquals(Arrays.asList("برهان", "پىامبر"), marked(pager));
    }
}
