/*
 * Shows a splash screen whose header and footer margins are scaled from a 1080x1920 reference to
 * the actual display, and asks for external storage write permission if it is not yet granted. A
 * background thread waits three seconds on its own monitor, then finishes this activity and opens
 * MainActivity. A touch wakes that thread early by notifying the same monitor. The timer starts
 * whatever the permission answer is.
 */
package ir.lormevel.shobahat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity {
    
    ImageView imgHeader, imgFooter;
    DisplayMetrics metrics;
    private Thread splashThread, tizerThread;
    SharedPreferences shp;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        checkPermission();
        /*
          set variabels
        */
        imgHeader = findViewById(R.id.imgHeader);
    
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
    
        // Multiplying before dividing keeps integer precision; on a 720x1280 display this gives
        // 110*1280/1920 = 73 and 98*720/1080 = 65 pixels.
        int bottomMargin = 110*height/1920;
    
        int leftMargin = 98*width/1080;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgHeader.getLayoutParams());
        layoutParams.setMargins(leftMargin,bottomMargin,leftMargin,bottomMargin);
        imgHeader.setLayoutParams(layoutParams);
    
        //////////////////////
        imgFooter = findViewById(R.id.imgFooter);
    
        bottomMargin = 260*height/1920;
    
        leftMargin = 185*width/1080;
        // Edits the footer's existing layout params in place, so its top margin and layout rules
        // are kept, unlike the header, which gets a copy built from its params.
        ViewGroup.MarginLayoutParams fMargin = (ViewGroup.MarginLayoutParams) imgFooter.getLayoutParams();
        fMargin.bottomMargin = bottomMargin;
        fMargin.leftMargin = leftMargin;
        fMargin.rightMargin = leftMargin;
        imgFooter.setLayoutParams(fMargin);
    
        // Inside this anonymous Thread, this is splashThread itself, which is the monitor
        // onTouchEvent notifies to end the wait early.
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        wait(3000); // 3000 = 3sec
                    }
                } catch (InterruptedException ex) {
                }
                // Runs after a timeout, a notify or an interrupt alike, so the splash always moves
                // on to MainActivity.
                finish();
                Intent intent = new Intent();
                intent.setClass(Splash.this, MainActivity.class);
                startActivity(intent);
            }
        };
        splashThread.start();
    }

    // touching the screen ends the splash wait early
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press counts; the event is always reported as consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (splashThread) {
                splashThread.notifyAll();
            }
        }
        return true;
    }
    
    /**
     * Collects only the permissions not yet granted and asks for them in one call with request
     * code 12, the code onRequestPermissionsResult matches.
     */
    public void checkPermission(){
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        
        List<String> requestPermission = new ArrayList<>();
        if(permissionCheck != PackageManager.PERMISSION_GRANTED)
            requestPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(!requestPermission.isEmpty())
            ActivityCompat.requestPermissions(this, requestPermission.toArray(new String[requestPermission.size()]), 12);
    }
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 12 is handled here and not passed to the base class; any other code goes to super.
        switch (requestCode) {
            case 12 : {
                // If request is cancelled, the result arrays are empty.
                for(int i=0; i < permissions.length; i++){
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        int grantResult = grantResults[i];
                    }
                }
                return;
            }
            default : {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
