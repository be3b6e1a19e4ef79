/*
 * onCreate loads the layout and the banner ad, then attaches a listener to each of the three
 * controls. Each later tap hands control to another screen. A counter in the "mypref" preferences
 * file goes up through incrementRepeatValue on each launch until it passes 4. The cast-settings
 * control uses a raw touch listener that calls openCastSettings on release, and the other two
 * controls use click listeners.
 */
package com.lorvelio.screenmirroring.Appdata.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelio.screenmirroring.Appdata.videoplayer2.VideoFolderActivity;
import com.lorvelio.screenmirroring.R;
import com.lorvelio.screenmirroring.splashexit.activity.BackActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Home screen. It loads a banner ad, counts how often it has been opened, and links to cast
 * settings, the video folders and the Wi-Fi and language menu. Back opens the exit screen.
 */
public class MainActivity extends AppCompatActivity {
    LinearLayout selectButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    LinearLayout videoPlayerButton;

    class VideoFolderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), VideoFolderActivity.class));
        }
    }

    class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            MainActivity.this.startActivity(new Intent(MainActivity.this, Main2Activity.class));
        }
    }

    class SettingsTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            // Returning true on DOWN keeps the gesture coming to this view, and settings open only
            // on UP. Any other action returns false.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    return false;
                }
                MainActivity.this.openCastSettings();
            }
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main3);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        this.selectButton = findViewById(R.id.iv_select);
        this.videoPlayerButton = findViewById(R.id.ll_videoplayer);
        // MODE_PRIVATE limits the file to this app. Both onCreate and incrementRepeatValue read
        // through this one instance.
        this.prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        // The counter goes up only while it reads 4 or less, so it stops at 5. Starting from 0,
        // the first five launches take it to 1 through 5, and the sixth launch reads 5 and skips.
        if (this.prefs.getInt("repeat_value", 0) <= 4) {
            incrementRepeatValue();
        }
        this.selectButton.setOnTouchListener(new SettingsTouchListener());
        this.videoPlayerButton.setOnClickListener(new VideoFolderClickListener());
        // ll_settings opens the Main2Activity menu, not system settings. Cast settings are reached
        // through iv_select.
        findViewById(R.id.ll_settings).setOnClickListener(new MenuClickListener());
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BackActivity.class));
        // finish removes this screen from the back stack, so it is not left beneath BackActivity.
        finish();
    }

    /**
     * Reads the stored value again rather than reusing the one checked in onCreate. commit writes
     * synchronously on the calling thread, unlike apply.
     */
    public void incrementRepeatValue() {
        this.prefsEditor = this.prefs.edit();
        this.prefsEditor.putInt("repeat_value", this.prefs.getInt("repeat_value", 0) + 1);
        this.prefsEditor.commit();
    }

    /**
     * Some devices have no activity that handles ACTION_CAST_SETTINGS. There startActivity throws,
     * and the catch turns that into a long "Device not supported" toast instead of a crash.
     */
    public void openCastSettings() {
        try {
            startActivity(new Intent(Settings.ACTION_CAST_SETTINGS));
        } catch (Exception unused) {
            Toast.makeText(getApplicationContext(), "Device not supported", Toast.LENGTH_LONG).show();
        }
    }
}
