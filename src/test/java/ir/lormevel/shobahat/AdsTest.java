/*
 * Starts Ads with a title, a comment and a link in the extras, then checks that the two texts are
 * shown and that tapping the layout starts an ACTION_VIEW intent for exactly that link.
 */
package ir.lormevel.shobahat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AdsTest {

    @Test
    public void showsTheAdAndATapViewsItsLink() {
        Intent intent = new Intent().putExtra("title", "کتاب").putExtra("comment", "کتاب تازه")
                .putExtra("link", "http://service.example/book");
        Ads ads = Robolectric.buildActivity(Ads.class, intent).setup().get();
        assertEquals("کتاب", ((TextView) ads.findViewById(R.id.title)).getText().toString());
        assertEquals("کتاب تازه", ((TextView) ads.findViewById(R.id.txtComment)).getText().toString());

        // The click listener sits on adsLayout, so the click is performed on that view rather than
        // on the texts.
        ads.findViewById(R.id.adsLayout).performClick();
        Intent view = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://service.example/book", view.getDataString());
    }
}
