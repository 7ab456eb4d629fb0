/*
 * Shows one of two bundled HTML pages in a WebView, chosen by the "about" intent extra, and sets
 * the matching title. On the software page, tapping the title opens a version info dialog.
 */
package ir.lormevel.shobahat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import uk.co.hassie.library.versioninfomdialog.VersionInfoMDialog;

public class About extends Activity {
    TextView aboutTitle;
    WebView txtAbout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        aboutTitle = (TextView) findViewById(R.id.aboutTitle);

        txtAbout = (WebView) findViewById(R.id.txtAbout);
        // The intent must carry extras with an "about" string; "us" and "software" each select a
        // page, and any other value leaves both the WebView and the title unset.
        if (getIntent().getExtras().getString("about").equals("us")) {
            txtAbout.loadUrl("file:///android_asset/AboutUs.htm");
            aboutTitle.setText(R.string.about_us_title);
        } else if (getIntent().getExtras().getString("about").equals("software")) {
            txtAbout.loadUrl("file:///android_asset/AboutSoftware.htm");
            aboutTitle.setText(R.string.about_software_title);
        }

        aboutTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The extra is checked again on each tap, so only the software page reacts.
                if (getIntent().getExtras().getString("about").equals("software")) {
                    new VersionInfoMDialog.Builder(About.this).setCopyrightText(R.string.developer_info).setVersionPrefix(R.string.developer).show();
                }
            }
        });

        txtAbout.getSettings().setJavaScriptEnabled(true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

    }
}
