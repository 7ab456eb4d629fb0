/*
 * Lets the user choose one of four bundled fonts, a text size and a line spacing, previewing each
 * on txtDemo and storing them in the default SharedPreferences under "setting_font",
 * "setting_font_size" and "setting_font_space". onCreate reads the stored values and applies them
 * to the checkboxes, sliders and demo text before any listener is attached, so restoring state
 * writes nothing back. Slider changes update the preview in place and save at once. A font change
 * saves its index and calls reload, which restarts the activity so onCreate applies the new font.
 */
package ir.lormevel.shobahat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Settings extends Activity {
    
    CheckBox chkAdobe;
    CheckBox chkGandom;
    CheckBox chkSamim;
    CheckBox chkShabnam;
    
    /**
     * Reassigned inside every listener to the same default preferences file opened in onCreate, so
     * all reads and writes share one store.
     */
    SharedPreferences shp;
    
    TextView txtType;
    TextView txtAdobe;
    TextView txtGandom;
    TextView txtSamim;
    TextView txtShabnam;
    TextView txtSize;
    TextView txtDemo;
    TextView settingTitle;
    
    SeekBar sliderNumber;
    SeekBar sliderSpace;
    
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        
        shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        settingTitle = findViewById(R.id.settingTitle);
        settingTitle.setText(R.string.action_settings);
        txtType = findViewById(R.id.txtType);
        txtAdobe = findViewById(R.id.txtAdobe);
        txtGandom = findViewById(R.id.txtGandom);
        txtSamim = findViewById(R.id.txtSamim);
        txtShabnam = findViewById(R.id.txtShabnam);
        txtSize = findViewById(R.id.txtSize);
        txtDemo = findViewById(R.id.txtDemo);
        sliderNumber = findViewById(R.id.sliderNumber);
        sliderSpace = findViewById(R.id.sliderSpace);
        
        Typeface gandomFont = Typeface.createFromAsset(getAssets(),"fonts/Gandom.ttf");
        Typeface adobeFont = Typeface.createFromAsset(getAssets(),"fonts/AdobeArabic.ttf");
        Typeface samimFont = Typeface.createFromAsset(getAssets(),"fonts/Samim.ttf");
        Typeface shabnamFont = Typeface.createFromAsset(getAssets(),"fonts/Shabnam.ttf");
        chkAdobe = findViewById(R.id.chkAdobe);
        chkGandom = findViewById(R.id.chkGandom);
        chkSamim = findViewById(R.id.chkSamim);
        chkShabnam = findViewById(R.id.chkShabnam);
        // Font indices: 0 Adobe, 1 Gandom (also the default when nothing is stored), 2 Samim, 3
        // Shabnam; any other stored value leaves every box unchecked and txtDemo in its layout
        // typeface.
        if(shp.getInt("setting_font", 1)==0){
            chkAdobe.setChecked(true);
            chkGandom.setChecked(false);
            chkSamim.setChecked(false);
            chkShabnam.setChecked(false);
            txtDemo.setTypeface(adobeFont);
            
        }else if(shp.getInt("setting_font", 1)==1){
            chkAdobe.setChecked(false);
            chkGandom.setChecked(true);
            chkSamim.setChecked(false);
            chkShabnam.setChecked(false);
            txtDemo.setTypeface(gandomFont);
        }else if(shp.getInt("setting_font", 1)==2){
            chkAdobe.setChecked(false);
            chkGandom.setChecked(false);
            chkSamim.setChecked(true);
            chkShabnam.setChecked(false);
            txtDemo.setTypeface(samimFont);
        }else if(shp.getInt("setting_font", 1)==3){
            chkAdobe.setChecked(false);
            chkGandom.setChecked(false);
            chkSamim.setChecked(false);
            chkShabnam.setChecked(true);
            txtDemo.setTypeface(shabnamFont);
        }
        
        // The same stored integer drives both the slider position and the preview size;
        // setTextSize with a bare number uses sp, so the default gives 20sp.
        sliderNumber.setProgress(shp.getInt("setting_font_size", 20));
        txtDemo.setTextSize(shp.getInt("setting_font_size", 20));
    
        // Attached only after setProgress above, so restoring the saved position does not trigger
        // a save; afterwards every progress change is saved, whether or not it came from the user.
        sliderNumber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtDemo.setTextSize(progress);
    
                shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = shp.edit();
                editor.putInt("setting_font_size",progress);
                // commit writes synchronously, so each slider step blocks until the value is
                // stored.
                editor.commit();
            }
    
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
    
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    
    
        sliderSpace.setProgress(shp.getInt("setting_font_space", 1));
        // Spacing is a multiplier of 1 + 0.1 per step with no extra offset; the default of 1 gives
        // 1.1, and progress 5 gives 1.5.
        txtDemo.setLineSpacing(0.0f, 1.0f + 0.10f * shp.getInt("setting_font_space", 1));
    
        sliderSpace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtDemo.setLineSpacing(0.0f, 1.0f + 0.10f * progress);
            
                shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = shp.edit();
                editor.putInt("setting_font_space",progress);
                editor.commit();
            }
        
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    
        // Choosing another box calls that box's listener, which unchecks this one and re-enters
        // here with isChecked false and the new box already checked, so this call returns early
        // and only the chosen font is saved.
        chkAdobe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecked because another box was chosen: that box's listener saves and reloads.
                if (!isChecked && (chkGandom.isChecked() || chkSamim.isChecked() || chkShabnam.isChecked()))
                    return;
                
                // When the user unchecks this box, forcing it back on keeps exactly one font
                // selected.
                chkAdobe.setChecked(true);
                // These setChecked calls re-enter the other listeners with isChecked false while
                // this box is checked, so each of those returns without saving.
                chkGandom.setChecked(false);
                chkSamim.setChecked(false);
                chkShabnam.setChecked(false);
                
                shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = shp.edit();
                // Index 0 is what onCreate maps back to chkAdobe and the Adobe typeface after
                // reload.
                editor.putInt("setting_font", 0);
                editor.commit();
    
                // The new font reaches txtDemo only through the restart, since this listener never
                // sets the typeface itself.
                reload();
            }
        });
        // Same guard-and-force pattern as chkAdobe, storing index 1.
        chkGandom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked && (chkAdobe.isChecked() || chkSamim.isChecked() || chkShabnam.isChecked()))
                    return;
    
                chkGandom.setChecked(true);
                chkAdobe.setChecked(false);
                chkSamim.setChecked(false);
                chkShabnam.setChecked(false);
    
                shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = shp.edit();
                editor.putInt("setting_font", 1);
                editor.commit();
    
                reload();
            }
        });
        // Same pattern, storing index 2.
        chkSamim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked && (chkAdobe.isChecked() || chkGandom.isChecked() || chkShabnam.isChecked()))
                    return;
    
                chkSamim.setChecked(true);
                chkGandom.setChecked(false);
                chkAdobe.setChecked(false);
                chkShabnam.setChecked(false);
    
                shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = shp.edit();
                editor.putInt("setting_font", 2);
                editor.commit();
    
                reload();
            }
        });
        // Same pattern, storing index 3.
        chkShabnam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (!isChecked && (chkAdobe.isChecked() || chkGandom.isChecked() || chkSamim.isChecked()))
                    return;
    
                chkShabnam.setChecked(true);
                chkSamim.setChecked(false);
                chkGandom.setChecked(false);
                chkAdobe.setChecked(false);
    
                shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = shp.edit();
                editor.putInt("setting_font", 3);
                editor.commit();
    
                reload();
            }
        });
    }
    
    /**
     * Restarts this screen with its original intent and no transition animation, then finishes the
     * current instance, so the fresh onCreate rereads every stored setting.
     */
    public void reload(){
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
    }

    // back key returns to the main screen
    @Override
    public void onBackPressed() {
        // The base call finishes this activity; a new MainActivity is then started explicitly so
        // it is opened fresh and reads the updated settings.
        super.onBackPressed();
        startActivity(new Intent(Settings.this, MainActivity.class));
        finish();
    }
}
