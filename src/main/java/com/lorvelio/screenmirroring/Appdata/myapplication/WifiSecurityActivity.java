/*
 * Lists nearby Wi-Fi networks with their security labels. onCreate binds the views and the
 * WifiManager. onResume registers ScanResultReceiver for scan-result broadcasts and starts a scan,
 * and each broadcast rebuilds the ListView from getScanResults, asking ConfigurationSecurities for
 * each label. Back, by key or by the on-screen button, always opens MainWifiActivity and finishes
 * this screen.
 */
package com.lorvelio.screenmirroring.Appdata.myapplication;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorvelio.screenmirroring.Appdata.myapplication.wificonnector.ConfigurationSecurities;
import com.lorvelio.screenmirroring.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scan screen: scans for Wi-Fi networks and lists each one found with its name and its security
 * ("WEP", "PSK", "EAP" or "OPEN").
 */
public class WifiSecurityActivity extends Activity {
    private ImageButton backButton;
    private ListView securityListView;
    public WifiManager wifiManager;
    /**
     * One receiver instance lives as long as the activity, so the object registered in onResume is
     * the same one unregistered in onPause.
     */
    private BroadcastReceiver scanReceiver = new ScanResultReceiver();

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wifi_security);
        // From API 23 on, scan results require location permission, as in WifiConnectActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
        }
        this.wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        this.securityListView = findViewById(R.id.list_security);
        this.backButton = findViewById(R.id.ib_back);
        this.backButton.setOnClickListener(new BackButtonListener());
    }

    /**
     * Opens MainWifiActivity explicitly and finishes, as MainWifiActivity does for its own menu.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, MainWifiActivity.class));
        finish();
    }

    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the lifecycle runs onResume before onPause, so
        // the receiver is registered whenever this runs.
        unregisterReceiver(this.scanReceiver);
    }

    public void onResume() {
        super.onResume();
        // Registering before startScan means the broadcast that this scan produces is not missed.
        registerReceiver(this.scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        this.wifiManager.startScan();
    }

    class ScanResultReceiver extends BroadcastReceiver {

        /**
         * Refills the list from the latest scan results, one row per network with its SSID and
         * its security.
         */
        public void onReceive(Context context, Intent intent) {
            // Each broadcast rebuilds the whole list from the full current results, so rows are
            // never appended twice.
            List<ScanResult> scanResults = WifiSecurityActivity.this.wifiManager.getScanResults();
            ConfigurationSecurities configurationSecurities = new ConfigurationSecurities();
            List<Map<String, String>> rows = new ArrayList<>();
            for (ScanResult scanResult : scanResults) {
                Map<String, String> row = new HashMap<>();
                row.put("name", scanResult.SSID);
                row.put("security", configurationSecurities.getScanResultSecurity(scanResult));
                rows.add(row);
            }
            // The keys "name" and "security" map in order onto text1 and text2 of
            // list_security_row, and a new adapter replaces the old one each time.
            WifiSecurityActivity.this.securityListView.setAdapter(new SimpleAdapter(WifiSecurityActivity.this, rows, R.layout.list_security_row, new String[]{"name", "security"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }

    class BackButtonListener implements View.OnClickListener {

        public void onClick(View view) {
            // Routes the on-screen back button through the same path as the back key.
            WifiSecurityActivity.this.onBackPressed();
        }
    }
}
