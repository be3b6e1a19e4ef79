/*
 * Wi‑Fi home screen that shows whether Wi‑Fi is on and the connected network's name, with links to
 * the connect and security screens and a pulsing circle. WifiStateReceiver, registered in onResume
 * and removed in onPause, reacts to Wi‑Fi being switched on or off by toggling the disabled
 * overlay and calling refreshWifiState. It also reacts to finished scans by enabling the two
 * buttons and reading the SSID two seconds later. The checkbox and the turn-on button call
 * updateLayoutState and setWifiEnabled at once, and the state broadcast then confirms the change.
 */
package com.lorvelio.screenmirroring.Appdata.myapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelio.screenmirroring.Appdata.Activities.Main2Activity;
import com.lorvelio.screenmirroring.R;

public class MainWifiActivity extends AppCompatActivity {
    /**
     * Checked state is rewritten by refreshWifiState to match whether Wi‑Fi is enabled.
     */
    public CheckBox wifiCheckBox;

    Button wifiOnButton;

    /**
     * Snapshot taken in onCreate and taken again each time ScanDelayRunnable runs.
     */
    WifiInfo connectionInfo;
    Context context;
    int disabledState = 101;

    /**
     * Created in startBlinking; onDestroy clears all of its callbacks, which ends the blink loop.
     */
    Handler handler;
    public ImageView homeCircleBorder;
    RelativeLayout disableLayout;
    int enabledState = 100;
    public RelativeLayout connectLayout;
    public RelativeLayout scanLayout;

    TextView wifiNameText;
    WifiManager wifiManager;

    /**
     * One instance serves both registered actions, so a single unregisterReceiver in onPause
     * removes both.
     */
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver();

    /**
     * Each BlinkRunnable reposts itself every 80 ms, so the pulse runs until onDestroy removes it.
     */
    private void startBlinking() {
        this.handler = new Handler();
        this.handler.postDelayed(new BlinkRunnable(), 80);
    }

    /**
     * enabledState and disabledState serve only as tags here; any other value leaves the overlay
     * as it is.
     */
    public void updateLayoutState(int i) {
        if (i == this.enabledState) {
            this.disableLayout.setVisibility(View.GONE);
        } else if (i == this.disabledState) {
            this.disableLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches disable the connect and scan buttons, and only ScanDelayRunnable enables them
     * again, so with Wi‑Fi off they stay disabled. When Wi‑Fi is on it also listens for scan
     * results and shows "Waiting..." until the SSID is read.
     */
    public void refreshWifiState() {
        if (this.wifiManager.isWifiEnabled()) {
            this.connectLayout.setEnabled(false);
            this.scanLayout.setEnabled(false);
            this.wifiCheckBox.setChecked(true);
            registerReceiver(this.wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            this.wifiNameText.setText("Waiting...");
            Log.e("Wifi ", "Enabled");
            return;
        }
        this.connectLayout.setEnabled(false);
        this.scanLayout.setEnabled(false);
        this.wifiCheckBox.setChecked(false);
        this.wifiNameText.setText("No Connected");
        Log.e("Wifi ", "Disabled");
    }

    /**
     * Opens Main2Activity and finishes this screen.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, Main2Activity.class));
        finish();
    }

    /**
     * From 0.5 the alpha drops 0.05 every 80 ms until it falls below 0.2, then climbs until it
     * passes 1.0 and turns again. It swings roughly between 0.15 and 1.05, about 36 steps or close
     * to 3 seconds per cycle.
     */
    class BlinkRunnable implements Runnable {
        float alpha = 0.5f;
        boolean increasing = false;

        public void run() {
            MainWifiActivity.this.homeCircleBorder.setAlpha(this.alpha);
            if (this.alpha < 0.2f) {
                this.increasing = true;
            }
            if (this.alpha > 1.0f) {
                this.increasing = false;
            }
            if (this.increasing) {
                this.alpha += 0.05f;
            } else {
                this.alpha -= 0.05f;
            }
            MainWifiActivity.this.handler.postDelayed(this, 80);
        }
    }

    /**
     * By the time onClick runs the click has already flipped the box, so isChecked gives the state
     * the user asked for; the overlay changes before the system broadcast arrives.
     */
    class CheckBoxClickListener implements View.OnClickListener {

        public void onClick(View view) {
            if (MainWifiActivity.this.wifiCheckBox.isChecked()) {
                MainWifiActivity.this.updateLayoutState(MainWifiActivity.this.enabledState);
                MainWifiActivity.this.wifiManager.setWifiEnabled(true);
                return;
            }
            MainWifiActivity.this.updateLayoutState(MainWifiActivity.this.disabledState);
            MainWifiActivity.this.wifiManager.setWifiEnabled(false);
        }
    }

    class WifiStateReceiver extends BroadcastReceiver {

        /**
         * Runs two seconds after a scan-results broadcast and refreshes the buttons and the shown
         * SSID.
         */
        class ScanDelayRunnable implements Runnable {

            public void run() {
                MainWifiActivity.this.connectLayout.setEnabled(true);
                MainWifiActivity.this.scanLayout.setEnabled(true);
                MainWifiActivity.this.connectionInfo = MainWifiActivity.this.wifiManager.getConnectionInfo();
                // getSSID returns the name wrapped in double quotes when it decodes as UTF-8.
                // Only those quotes are dropped, so "\"Home\"" gives "Home" and "<unknown ssid>"
                // stays whole.
                MainWifiActivity.this.wifiNameText.setText(MainWifiActivity.this.connectionInfo.getSSID().replaceAll("^\"(.*)\"$", "$1"));
                Log.e("Wifi ", MainWifiActivity.this.connectionInfo.getSSID().replaceAll("^\"(.*)\"$", "$1"));
            }
        }

        /**
         * Both registered actions arrive here, so each is tested separately by its action string.
         */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // Every scan broadcast posts a new delayed runnable, so several broadcasts within
                // two seconds give several updates.
                new Handler().postDelayed(new ScanDelayRunnable(), 2000);
            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // Disabling, enabling and unknown states are ignored.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                if (wifiState != WifiManager.WIFI_STATE_DISABLED) {
                    if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                        // On enabled, the overlay is hidden, the views are refreshed and a scan
                        // starts; its results later enable the buttons.
                        MainWifiActivity.this.updateLayoutState(MainWifiActivity.this.enabledState);
                        MainWifiActivity.this.refreshWifiState();
                        MainWifiActivity.this.wifiManager.startScan();
                        return;
                    }
                    return;
                }
                // On disabled, the overlay is shown and refreshWifiState leaves the buttons off
                // and shows "No Connected".
                MainWifiActivity.this.updateLayoutState(MainWifiActivity.this.disabledState);
                MainWifiActivity.this.refreshWifiState();
            }
        }
    }

    /**
     * Unlike the checkbox, this listener only ever turns Wi‑Fi on.
     */
    class WifiOnClickListener implements View.OnClickListener {

        public void onClick(View view) {
            MainWifiActivity.this.updateLayoutState(MainWifiActivity.this.enabledState);
            MainWifiActivity.this.wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Order matters: wifiManager must exist before connectionInfo is read, and the layouts and
     * name text must be found before refreshWifiState uses them.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_wifi);
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        this.wifiCheckBox = findViewById(R.id.checkBox_selected);
        this.wifiCheckBox.setOnClickListener(new CheckBoxClickListener());
        this.wifiOnButton = findViewById(R.id.btnOnWifi);
        this.wifiOnButton.setOnClickListener(new WifiOnClickListener());
        this.homeCircleBorder = findViewById(R.id.home_cicle_border);
        this.disableLayout = findViewById(R.id.layout_disable);
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.connectionInfo = this.wifiManager.getConnectionInfo();
        this.wifiNameText = findViewById(R.id.name_wifi);
        // Quotes are stripped the same way as in ScanDelayRunnable.
        this.wifiNameText.setText(this.connectionInfo.getSSID().replaceAll("^\"(.*)\"$", "$1"));
        // Runs after homeCircleBorder is found, since the first BlinkRunnable sets its alpha 80 ms
        // later.
        startBlinking();
        // The connect entry is the view with id rl_bottom; clicking it opens WifiConnectActivity.
        this.connectLayout = findViewById(R.id.rl_bottom);
        this.connectLayout.setOnClickListener(new ConnectClickListener());
        this.scanLayout = findViewById(R.id.rl_scan);
        this.scanLayout.setOnClickListener(new ScanClickListener());
        refreshWifiState();
        findViewById(R.id.back).setOnClickListener(new BackClickListener());
    }

    class BackClickListener implements View.OnClickListener {

        public void onClick(View view) {
            MainWifiActivity.this.onBackPressed();
        }
    }

    class ScanClickListener implements View.OnClickListener {

        public void onClick(View view) {
            MainWifiActivity.this.startActivity(new Intent(MainWifiActivity.this.context, WifiSecurityActivity.class));
        }
    }

    class ConnectClickListener implements View.OnClickListener {

        public void onClick(View view) {
            MainWifiActivity.this.startActivity(new Intent(MainWifiActivity.this.context, WifiConnectActivity.class));
        }
    }

    /**
     * Pairs with the registration in onResume.
     */
    public void onPause() {
        super.onPause();
        unregisterReceiver(this.wifiReceiver);
    }

    /**
     * Registers the one receiver for both actions and starts a scan, so the buttons are enabled
     * once results arrive.
     */
    public void onResume() {
        super.onResume();
        registerReceiver(this.wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        registerReceiver(this.wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        this.wifiManager.startScan();
    }

    /**
     * Removes every pending BlinkRunnable, which would otherwise keep reposting itself.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.handler.removeCallbacksAndMessages(null);
    }
}
