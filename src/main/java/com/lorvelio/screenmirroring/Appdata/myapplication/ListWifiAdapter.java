/*
 * Builds one list row per Wi‑Fi scan result, showing a four-step signal icon, a percentage figure,
 * a lock for secured networks and the SSID. The owner passes a list to setScanResults and then
 * calls notifyDataSetChanged; getCount and getView read that list by position. For the row whose
 * BSSID matches the current connection, the static connectionState and connectingStep fields of
 * WifiConnectActivity decide between the connected and connecting labels and a one-time jump to
 * SuccessActivity. WifiFilter gathers SSIDs by prefix into filteredResults, while getCount and
 * getView keep reading scanResults.
 */
package com.lorvelio.screenmirroring.Appdata.myapplication;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelio.screenmirroring.Appdata.myapplication.wificonnector.ConfigurationSecurities;
import com.lorvelio.screenmirroring.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListWifiAdapter extends BaseAdapter implements Filterable {
    /**
     * Index n holds the centre frequency in MHz of 2.4 GHz channel n, with 0 filling index 0, so
     * indexOf a frequency gives its channel, e.g. 2437 gives 6 and an unlisted frequency gives -1.
     */
    private final ArrayList<Integer> channelFrequencies = new ArrayList(Arrays.asList(new Integer[]{0, 2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484}));
    /**
     * Overwritten by every getView call, so after a redraw this field and the two layout fields
     * refer to the last row built.
     */
    ImageView connectedIcon;
    private Context context;
    List<String> filteredResults;
    RelativeLayout bottomLayout;
    /**
     * Stays null until setScanResults runs, which getCount reports as zero rows; getView reads it
     * by the row position.
     */
    public List<ScanResult> scanResults;
    RelativeLayout topLayout;
    private WifiManager wifiManager;

    /**
     * The WifiManager is fetched once here and used by getView to read the current connection for
     * every row.
     */
    ListWifiAdapter(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public void setScanResults(List<ScanResult> list) {
        this.scanResults = list;
    }

    public int getCount() {
        if (this.scanResults == null) {
            return 0;
        }
        return this.scanResults.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    /**
     * Each call returns a new WifiFilter.
     */
    public Filter getFilter() {
        return new WifiFilter();
    }

    /**
     * Inflates a new row on each call and does not use the passed view, then fills it from the
     * result at position i.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_wifi_row, viewGroup, false);
        this.topLayout = row.findViewById(R.id.rl_top);
        this.bottomLayout = row.findViewById(R.id.rl_bottom);
        this.connectedIcon = row.findViewById(R.id.icon_wifi_connect);
        this.connectedIcon.setVisibility(View.GONE);
        ImageView signalIcon = row.findViewById(R.id.image_signal);
        // calculateSignalLevel maps the RSSI in dBm to 0..3 for four levels, and adding one gives
        // 1..4 to pick signal_wifi1..4. The text set below is level + 100 followed by %, so -60
        // dBm reads as "40 %".
        int signalLevel = WifiManager.calculateSignalLevel(this.scanResults.get(i).level, 4) + 1;
        if (signalLevel == 1) {
            signalIcon.setImageResource(R.drawable.signal_wifi1);
        } else if (signalLevel == 2) {
            signalIcon.setImageResource(R.drawable.signal_wifi2);
        } else if (signalLevel == 3) {
            signalIcon.setImageResource(R.drawable.signal_wifi3);
        } else if (signalLevel == 4) {
            signalIcon.setImageResource(R.drawable.signal_wifi4);
        }
        ((TextView) row.findViewById(R.id.text_secure)).setText((this.scanResults.get(i).level + 100) + " %");


        ImageView lockIcon = row.findViewById(R.id.image_lock);
        // Any security label other than OPEN gets the closed lock icon.
        if (!new ConfigurationSecurities().getScanResultSecurity(this.scanResults.get(i)).equals("OPEN")) {
            lockIcon.setImageResource(R.drawable.lock);
        } else {
            lockIcon.setImageResource(R.drawable.lock_unlock);
        }
        ((TextView) row.findViewById(R.id.text_name)).setText(this.scanResults.get(i).SSID);
        this.channelFrequencies.indexOf(Integer.valueOf(this.scanResults.get(i).frequency));
        WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
        // The row counts as the current network only when the connection has a BSSID equal to this
        // result's BSSID; with no connection getBSSID is null and the row keeps its hidden icon.
        // connectionState 2 picks the connected label, any other value the connecting one.
        if (!(connectionInfo.getBSSID() == null || !connectionInfo.getBSSID().equals(this.scanResults.get(i).BSSID))) {
            ((TextView) row.findViewById(R.id.text_connect)).setText(WifiConnectActivity.connectionState == 2 ? this.context.getString(R.string.text_connected) : this.context.getString(R.string.text_connecting));
            if (WifiConnectActivity.connectionState == 2) {
                this.topLayout.setVisibility(View.VISIBLE);
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.connectedIcon.setVisibility(View.VISIBLE);
                // connectingStep is 1 only after a tap in WifiConnectActivity; resetting it before
                // starting SuccessActivity makes the success screen open once per tap, although
                // getView runs on every redraw.
                if (WifiConnectActivity.connectingStep == 1) {
                    WifiConnectActivity.connectingStep = 0;
                    this.context.startActivity(new Intent(this.context, SuccessActivity.class));
                }
            } else {
                // Any connectionState other than 2, including 1 for connecting, hides both layouts
                // and the tick icon.
                this.topLayout.setVisibility(View.GONE);
                this.bottomLayout.setVisibility(View.GONE);
                this.connectedIcon.setVisibility(View.GONE);
            }
        }
        return row;
    }

    /**
     * Matches SSIDs whose lowercase form starts with the lowercase query, so "ho" matches
     * "HomeNet" but not "MyHome".
     */
    class WifiFilter extends Filter {

        public FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            ArrayList<String> matches = new ArrayList<>();
            String query = charSequence.toString().toLowerCase();
            for (int i = 0; i < ListWifiAdapter.this.scanResults.size(); i++) {
                String ssid = ListWifiAdapter.this.scanResults.get(i).SSID;
                if (ssid.toLowerCase().startsWith(query)) {
                    matches.add(ssid);
                }
            }
            filterResults.count = matches.size();
            filterResults.values = matches;
            return filterResults;
        }

        /**
         * Stores the matching SSIDs and asks the list to redraw.
         */
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            ListWifiAdapter.this.filteredResults = (List) filterResults.values;
            ListWifiAdapter.this.notifyDataSetChanged();
        }
    }

}
