/*
 * Activity that shows the help screens as swipeable pages, with its title taken from a string
 * resource. Its base context is wrapped with ViewPump so that view inflation in this activity
 * passes through ViewPump's interceptors.
 */
package ir.lormevel.shobahat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Help extends Activity {
    ViewPager myPager = null;
    HelpPager adapter = null;
    TextView helpTitle;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);

        helpTitle = (TextView)findViewById(R.id.helpTitle);
        helpTitle.setText(getResources().getString(R.string.help_title));
        // HelpPager returns page 7 as the first help entry.
        adapter = new HelpPager(Help.this);

        myPager = (ViewPager)findViewById(R.id.pager);
        myPager.setAdapter(adapter);

        // Start on the last page, which shows the first help entry
        myPager.setCurrentItem(7);
    }


}
