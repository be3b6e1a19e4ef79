/*
 * Lists nearby Wi‑Fi networks and lets the user search them and tap one to connect; each scan
 * result schedules another scan five seconds later. ScanResultReceiver stores each scan in
 * scanResults, sorts it by signal or by name as sortMode says, moves the connected network to the
 * front, then runs SearchRunnable. SearchRunnable hands ListWifiAdapter either the whole list or
 * the SSIDs that match the search box. Network state broadcasts set the static connectionState
 * that the adapter reads to label the connected row. A tap sets connectingStep to 1 and sends the
 * chosen ScanResult in a CONNECT_OR_EDIT intent.
 */
package com.lorvelio.screenmirroring.Appdata.myapplication;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lorvelio.screenmirroring.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class WifiConnectActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Set to 1 by a tap and reset to 0 by ListWifiAdapter when it opens SuccessActivity; it is
     * static so the adapter can reach it.
     */
    public static int connectingStep = 0;
    /**
     * Starts at 0 and becomes 1 while connecting and 2 once connected.
     */
    public static int connectionState;
    boolean finishing;
    String currentYear;
    public Handler handler;
    private ImageButton backButton;
    /**
     * Latest matches for a non-blank search.
     */
    public List<ScanResult> filteredScanResults;

    ListWifiAdapter wifiAdapter;
    private Context context;
    public WifiInfo connectionInfo;
    /**
     * Starts empty so a search before the first scan finds nothing instead of failing; each scan
     * replaces it.
     */
    public List<ScanResult> scanResults = new ArrayList<>();

    public Runnable searchRunnable;
    public AutoCompleteTextView searchBox;
    private ListView wifiListView;
    public WifiManager wifiManager;
    private BroadcastReceiver scanReceiver = new ScanResultReceiver();
    /**
     * 1 sorts by signal strength, 2 by SSID; any other value keeps the order from getScanResults.
     */
    public int sortMode = 1;

    /**
     * On Android 6.0 and later, scan results require location permission, so coarse location is
     * requested with code 1001 if it has not been granted.
     */
    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
        }
        this.currentYear = new SimpleDateFormat("yyyy").format(new Date());

        this.wifiListView = findViewById(R.id.list_wifi);
        this.wifiAdapter = new ListWifiAdapter(this);
        // Uses context, which onCreate sets before calling initViews.
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);

        this.wifiListView.setAdapter(this.wifiAdapter);
        this.wifiListView.setOnItemClickListener(this);
        // handler and searchRunnable must exist before the text watcher or the receiver registered
        // in onResume can post to them.
        initHandlers();
        this.searchBox = findViewById(R.id.search_box);
        this.searchBox.addTextChangedListener(new SearchTextWatcher());
        this.backButton = findViewById(R.id.ib_back);
        this.backButton.setOnClickListener(new BackButtonListener());
    }

    /**
     * Removing the pending run first gives a debounce: typing four letters 100 ms apart searches
     * once, 500 ms after the last letter.
     */
    public void scheduleSearch(long delayMillis) {
        this.handler.removeCallbacks(this.searchRunnable);
        this.handler.postDelayed(this.searchRunnable, delayMillis);
    }

    /**
     * Handles the answer to a request to turn on location made with code 199.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult()", Integer.toString(resultCode));
        // Only request code 199 is handled.
        if (requestCode != 199) {
            return;
        }
        if (resultCode == RESULT_OK) {
            Toast.makeText(this, "Location enabled by user!", Toast.LENGTH_LONG).show();
            // If the allowed providers list does not contain gps, a dialog that cannot be closed
            // by tapping outside offers to open the location settings.
            if (!Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED).contains("gps")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Location Services Not Active");
                builder.setMessage("Please enable Location Services and GPS");
                builder.setPositiveButton("OK", new LocationSettingsClickListener());
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, "Location not enabled, user cancelled.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts MainWifiActivity without finishing this screen.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, MainWifiActivity.class));
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wifi_connectivity);
        // Must be set before initViews, which fetches the WifiManager through it.
        this.context = this;
        initViews();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position refers to the list the adapter currently shows, which may be filtered
        connectingStep = 1;
        // connectingStep is set first so that, once CONNECTED arrives and the adapter redraws the
        // matching row, it opens SuccessActivity.
        connectToHotspot(this, this.wifiAdapter.scanResults.get(position));
    }

    /**
     * A single unregister removes the receiver from all three actions registered in onResume.
     */
    public void onPause() {
        super.onPause();
        unregisterReceiver(this.scanReceiver);
    }

    /**
     * The same receiver is registered for scan results, network state and Wi‑Fi state, and a first
     * scan starts right away.
     */
    public void onResume() {
        super.onResume();
        registerReceiver(this.scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        registerReceiver(this.scanReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        registerReceiver(this.scanReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        this.wifiManager.startScan();
    }

    public void initHandlers() {
        this.handler = new Handler();
        this.searchRunnable = new SearchRunnable();
    }

    /**
     * Case-insensitive substring match on SSID, unlike the adapter's prefix filter, so "net"
     * matches "HomeNet". Returns a new list and leaves scanResults untouched.
     */
    public List<ScanResult> filterResults(String str) {
        ArrayList arrayList = new ArrayList();
        String upperCase = str.toUpperCase();
        for (int i = 0; i < this.scanResults.size(); i++) {
            if (this.scanResults.get(i).SSID.toUpperCase().contains(upperCase)) {
                arrayList.add(this.scanResults.get(i));
            }
        }
        return arrayList;
    }

    /**
     * Runs after typing pauses and after every scan, so the shown list follows new scans; a blank
     * or spaces-only query restores the full list.
     */
    class SearchRunnable implements Runnable {

        public void run() {
            String trim = WifiConnectActivity.this.searchBox.getText().toString().trim();
            if (trim.isEmpty()) {
                WifiConnectActivity.this.wifiAdapter.setScanResults(WifiConnectActivity.this.scanResults);
                WifiConnectActivity.this.wifiAdapter.notifyDataSetChanged();
                return;
            }
            WifiConnectActivity.this.filteredScanResults = WifiConnectActivity.this.filterResults(trim);
            WifiConnectActivity.this.wifiAdapter.setScanResults(WifiConnectActivity.this.filteredScanResults);
            WifiConnectActivity.this.wifiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the ScanResult as a Parcelable extra under an implicit action. If no activity handles
     * that action, startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    public void connectToHotspot(Context context, ScanResult scanResult) {
        Intent intent = new Intent("com.lorvelio.screenmirroring.action.CONNECT_OR_EDIT");
        intent.putExtra("com.lorvelio.screenmirroring.extra.HOTSPOT", scanResult);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(this, "Wifi Connecter is not installed.", Toast.LENGTH_LONG).show();
        }
    }

    class LocationSettingsClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialogInterface, int i) {
            // Opens the system location settings.
            WifiConnectActivity.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    class ScanResultReceiver extends BroadcastReceiver {

        /**
         * Orders by level in descending order, strongest first, so -40 comes before -70.
         */
        class SignalComparator implements Comparator<ScanResult> {
            public int compare(ScanResult scanResult, ScanResult scanResult2) {
                int i = scanResult.level;
                int i2 = scanResult2.level;
                if (i > i2) {
                    return -1;
                }
                if (i == i2) {
                    return 0;
                }
                return 1;
            }
        }

        /**
         * Case-insensitive SSID order with ties broken by case-sensitive compareTo, so "Home"
         * comes before "home" in a fixed order.
         */
        class SsidComparator implements Comparator<ScanResult> {
            public int compare(ScanResult scanResult, ScanResult scanResult2) {
                int compare = String.CASE_INSENSITIVE_ORDER.compare(scanResult.SSID, scanResult2.SSID);
                if (compare == 0) {
                    return scanResult.SSID.compareTo(scanResult2.SSID);
                }
                return compare;
            }
        }

        class RescanRunnable implements Runnable {

            public void run() {
                WifiConnectActivity.this.wifiManager.startScan();
            }
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // The list returned by getScanResults is sorted and reordered in place below.
                WifiConnectActivity.this.scanResults = WifiConnectActivity.this.wifiManager.getScanResults();
                if (WifiConnectActivity.this.sortMode == 1) {
                    Collections.sort(WifiConnectActivity.this.scanResults, new SignalComparator());
                } else if (WifiConnectActivity.this.sortMode == 2) {
                    Collections.sort(WifiConnectActivity.this.scanResults, new SsidComparator());
                }
                WifiConnectActivity.this.connectionInfo = WifiConnectActivity.this.wifiManager.getConnectionInfo();
                if (WifiConnectActivity.this.connectionInfo.getBSSID() != null) {
                    // Move the currently connected network to the top of the list
                    for (int i = 0; i < WifiConnectActivity.this.scanResults.size(); i++) {
                        if (WifiConnectActivity.this.connectionInfo.getBSSID().equals(WifiConnectActivity.this.scanResults.get(i).BSSID)) {
                            // remove(i) then add(0, ...) shifts entries 0..i-1 right by one and
                            // leaves the later indices unchanged, so [A, B, C] with C connected
                            // becomes [C, A, B].
                            ScanResult connected = WifiConnectActivity.this.scanResults.remove(i);
                            WifiConnectActivity.this.scanResults.add(0, connected);
                        }
                    }
                }
                // Reapplies the current search text to the new list.
                WifiConnectActivity.this.handler.post(WifiConnectActivity.this.searchRunnable);
                // Each scan result schedules the next scan five seconds later, which keeps
                // scanning for as long as results reach this receiver.
                new Handler().postDelayed(new RescanRunnable(), 5000);
            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                // Only WIFI_STATE_ENABLED starts a scan.
                if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    WifiConnectActivity.this.wifiManager.startScan();
                }
            }
            // NETWORK_STATE_CHANGED_ACTION carries a NetworkInfo. States other than CONNECTING
            // and CONNECTED leave connectionState as it was.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // Only CONNECTING and CONNECTED change connectionState; any other state keeps the
                // last value.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (NetworkInfo.State.CONNECTING.equals(networkInfo.getState())) {
                    Log.d("debugging", "Wifi Connecting");
                    WifiConnectActivity.connectionState = 1;
                } else if (NetworkInfo.State.CONNECTED.equals(networkInfo.getState())) {
                    Log.d("debugging", "Wifi Connected");
                    WifiConnectActivity.connectionState = 2;
                }
                // A redraw lets the adapter relabel the connected row and, after a tap, open
                // SuccessActivity.
                WifiConnectActivity.this.wifiAdapter.notifyDataSetChanged();
            }
        }
    }

    class SearchTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Each change restarts the 500 ms timer.
            WifiConnectActivity.this.scheduleSearch(500);
        }
    }

    class BackButtonListener implements View.OnClickListener {

        public void onClick(View view) {
            WifiConnectActivity.this.finishing = false;
            // Goes through onBackPressed, so the back button also starts MainWifiActivity.
            WifiConnectActivity.this.onBackPressed();
        }
    }
}
