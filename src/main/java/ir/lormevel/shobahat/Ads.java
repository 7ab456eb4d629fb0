package ir.lormevel.shobahat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Shows the ad that a service found: its title and comment; a tap opens its link.
 */
public class Ads extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads);

        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.txtComment)).setText(getIntent().getStringExtra("comment"));
        final String link = getIntent().getStringExtra("link");
        findViewById(R.id.adsLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AdsService starts this screen with no extras, so there may be no link
                if (link != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            }
        });
    }
}
