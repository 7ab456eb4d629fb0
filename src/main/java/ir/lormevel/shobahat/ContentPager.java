package ir.lormevel.shobahat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * One entry: title, question, answer, explanation and footnotes, as the list and search adapters
 * put them in the extras. Text that was searched for is marked in the explanation.
 */
public class ContentPager extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_pager);
        Bundle extras = getIntent().getExtras();

        ((TextView) findViewById(R.id.title)).setText(extras.getString("TITLE"));
        ((TextView) findViewById(R.id.txtQuestion)).setText(extras.getString("QUESTION"));
        TextView answer = (TextView) findViewById(R.id.txtAnswer);
        // As in the list, an answer of "OK" means there is none to show
        if (extras.getString("ANSWER").equalsIgnoreCase("OK")) {
            answer.setVisibility(View.GONE);
        } else {
            answer.setText(Html.fromHtml(extras.getString("ANSWER")));
        }
        ((TextView) findViewById(R.id.txtPav)).setText(Html.fromHtml(extras.getString("PAV")));

        SpannableString tafsir = new SpannableString(Html.fromHtml(extras.getString("TAFSIR")));
        // The lists send the text "null" when nothing was searched
        String search = extras.getString("search");
        if (!"null".equals(search)) {
            // 1 is a normal search for the whole text; 2 (and) and 3 (or) search each word
            String[] words = extras.getInt("searchType") == 1 ? new String[]{search} : search.split(" ");
            for (String word : words) {
                mark(tafsir, word);
            }
        }
        ((TextView) findViewById(R.id.txtTafsir)).setText(tafsir);
    }

    private void mark(SpannableString text, String word) {
        if (word.isEmpty()) {
            return;
        }
        String plain = text.toString();
        for (int start = plain.indexOf(word); start >= 0; start = plain.indexOf(word, start + word.length())) {
            text.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.mark)), start,
                    start + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
