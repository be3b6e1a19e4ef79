/*
 * Drives the app's Wi-Fi screens under Robolectric with a shadowed WifiManager: setUp fixes a
 * connection to Home and a scan of three networks, and each test reaches a screen by clicking from
 * Main2Activity and taking the started activity from Launch. The network list is read back through
 * describe, which flattens each row's visible texts and image resource names into one string, so
 * assertions compare what the user sees. sendState plays Wi-Fi state broadcasts to the connect
 * screen, whose progress lives in static fields of WifiConnectActivity that setUp resets because
 * statics outlive a single test.
 */
package com.lorvelio.screenmirroring.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelio.screenmirroring.Appdata.Activities.Main2Activity;
import com.lorvelio.screenmirroring.Appdata.myapplication.MainWifiActivity;
import com.lorvelio.screenmirroring.Appdata.myapplication.SuccessActivity;
import com.lorvelio.screenmirroring.Appdata.myapplication.WifiConnectActivity;
import com.lorvelio.screenmirroring.Appdata.myapplication.WifiSecurityActivity;
import com.lorvelio.screenmirroring.Appdata.myapplication.wificonnector.ConfigurationSecurities;
import com.lorvelio.screenmirroring.Launch;
import com.lorvelio.screenmirroring.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
    /**
     * The implicit action the network list sends to an outside connecter app; the connecter test
     * registers a handler for it.
     */
    private static final String CONNECT = "com.lorvelio.screenmirroring.action.CONNECT_OR_EDIT";
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService("wifi");

    @Before
    public void setUp() {
        // These statics carry connection progress across activity instances, so each test starts
        // them from 0.
        WifiConnectActivity.connectionState = 0;
        WifiConnectActivity.connectingStep = 0;
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("b2");
        shadowOf(wifi).setConnectionInfo(info);
        // Home is both the connected network and in the scan with WPA2-PSK, Cafe is open, and
        // Office uses EAP; the levels put the signal order apart from the SSID order.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(network("Cafe", "b1", "[ESS]", -60),
                network("Home", "b2", "[WPA2-PSK-CCMP][ESS]", -70), network("Office", "b3", "[WPA2-EAP-CCMP][ESS]", -40))));
    }

    private static ScanResult network(String ssid, String bssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = 2437;
        return result;
    }

    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return Launch.next();
    }

    private static Activity wifiScreen() throws Exception {
        // button1 on a set-up Main2Activity opens the Wi-Fi home screen.
        return open(Robolectric.buildActivity(Main2Activity.class).setup().get(), R.id.button1);
    }

    /** Each row of the list as the user sees it: its visible texts and the names of its images. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(describe(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String describe(View view) {
        // Hidden views add nothing, so a row's string holds only what is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each text adds a leading space and any trailing space is dropped, so an empty
            // TextView contributes nothing; rows() trims the first space.
            return (" " + ((TextView) view).getText()).replaceAll(" $", "");
        }
        if (view instanceof ImageView) {
            // Images contribute the entry name of the resource their drawable was created from,
            // such as lock or lock_unlock.
            return " " + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
        }
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += describe(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    private void sendState(NetworkInfo.State state) {
        Intent intent = new Intent("android.net.wifi.STATE_CHANGE");
        // The detailed state is looked up by the coarse state's name, which exists in both enums
        // for CONNECTING and CONNECTED.
        intent.putExtra("networkInfo", ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wifiScreenShowsTheNetworkSwitchesWifiAndOpensItsScreens() throws Exception {
        Activity screen = wifiScreen();
        // Two seconds let the screen's delayed work fill in the network name.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Home", ((TextView) screen.findViewById(R.id.name_wifi)).getText().toString());

        View overlay = screen.findViewById(R.id.layout_disable);
        // The switch turns Wi-Fi off and shows the disabled overlay; the on button reverses both.
        screen.findViewById(R.id.checkBox_selected).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        screen.findViewById(R.id.btnOnWifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(View.GONE, overlay.getVisibility());

        assertEquals(WifiSecurityActivity.class, open(screen, R.id.rl_scan).getClass());
        assertEquals(WifiConnectActivity.class, open(screen, R.id.rl_bottom).getClass());
        assertEquals(Main2Activity.class, open(screen, R.id.back).getClass());
    }

    @Test
    public void wifiScreenShowsANameWithAPercentSignOrWithoutQuotesWholeAndStopsBlinkingWhenClosed() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A percent sign in the SSID must come through as is, with the name whole.
        shadowOf(info).setSSID("Cafe 100%");
        shadowOf(wifi).setConnectionInfo(info);
        TextView name = wifiScreen().findViewById(R.id.name_wifi);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Cafe 100%", name.getText().toString());

        // A blank WifiInfo reports WifiManager.UNKNOWN_SSID, which the screen shows unchanged.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        ActivityController<MainWifiActivity> screen = Robolectric.buildActivity(MainWifiActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(WifiManager.UNKNOWN_SSID, ((TextView) screen.get().findViewById(R.id.name_wifi)).getText().toString());
        View border = screen.get().findViewById(R.id.home_cicle_border);
        screen.pause().stop().destroy();
        // After destroy the border's alpha must not change over another second, so the blinking
        // animation has to stop with the screen.
        float alpha = border.getAlpha();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(alpha, border.getAlpha(), 0);
    }

    @Test
    public void scanScreenListsTheNetworksAndTheirSecurity() throws Exception {
        ListView list = open(wifiScreen(), R.id.rl_scan).findViewById(R.id.list_security);
        // Each row shows the SSID and the security word, in scan order.
        assertEquals(Arrays.asList("Cafe OPEN", "Home PSK", "Office EAP"), rows(list));
    }

    @Test
    public void networkListIsSortedWithTheConnectedOneOnTopAndFilters() throws Exception {
        Activity screen = open(wifiScreen(), R.id.rl_bottom);
        ListView list = screen.findViewById(R.id.list_wifi);
        // The connected Home network is first and the rest go by signal, Office at -40 before Cafe
        // at -60; the percentage is 100 plus the level, so -70 shows 30, and lock marks secured
        // networks while lock_unlock marks the open one.
        assertEquals(Arrays.asList("signal_wifi4 Home Connecting… lock 30 %", "signal_wifi4 Office lock 60 %",
                "signal_wifi4 Cafe lock_unlock 40 %"), rows(list));

        TextView search = screen.findViewById(R.id.search_box);
        search.setText("OFF");
        // The filter waits 500 ms after typing: at 499 ms all three rows remain, and one more
        // millisecond applies "OFF", which matches Office regardless of case.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(3, list.getChildCount());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("signal_wifi4 Office lock 60 %"), rows(list));
        // A single space counts as no filter and brings all three back.
        search.setText(" ");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(3, list.getChildCount());

        // Text typed after create but before the screen starts must still filter the list once the
        // screen resumes.
        ActivityController<WifiConnectActivity> early = Robolectric.buildActivity(WifiConnectActivity.class).create();
        ((TextView) early.get().findViewById(R.id.search_box)).setText("OFF");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        early.start().resume().visible();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("signal_wifi4 Office lock 60 %"), rows(early.get().findViewById(R.id.list_wifi)));
    }

    @Test
    public void tappingANetworkAsksTheConnecterAndTheConnectionShowsOnItsRow() throws Exception {
        ListView list = open(wifiScreen(), R.id.rl_bottom).findViewById(R.id.list_wifi);
        // checkActivities makes startActivity fail when no activity resolves the intent, so the
        // first tap on Office finds no connecter and shows a toast.
        shadowOf(app).checkActivities(true);
        shadowOf(list).performItemClick(1);
        assertEquals("Wifi Connecter is not installed.", ShadowToast.getTextOfLatestToast());

        ComponentName connecter = new ComponentName("org.example.connecter", "org.example.connecter.Connect");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(connecter);
        IntentFilter filter = new IntentFilter(CONNECT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter needs CATEGORY_DEFAULT for an implicit startActivity to resolve to the
        // registered activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(connecter, filter);
        shadowOf(list).performItemClick(1);
        Intent sent = Launch.nextIntent();
        assertEquals(CONNECT, sent.getAction());
        // Row 1 is Office, and the tapped network's ScanResult travels as the extra.
        assertEquals("Office", ((ScanResult) sent.getParcelableExtra("com.lorvelio.screenmirroring.extra.HOTSPOT")).SSID);

        // Broadcasts update the connected row: Connecting… first, then Connected with a check
        // image.
        sendState(NetworkInfo.State.CONNECTING);
        assertEquals("signal_wifi4 Home Connecting… lock 30 %", rows(list).get(0));
        sendState(NetworkInfo.State.CONNECTED);
        assertEquals("signal_wifi4 Home Connected checkbox_on_background lock 30 %", rows(list).get(0));
        // The first CONNECTED opens the success screen; a repeated CONNECTED starts nothing more.
        assertEquals(SuccessActivity.class, Launch.next().getClass());
        sendState(NetworkInfo.State.CONNECTED);
        assertNull(Launch.nextIntent());
    }

    @Test
    public void securityIsTheFirstOfWepPskEapInTheCapabilitiesElseOpen() {
        ConfigurationSecurities securities = new ConfigurationSecurities();
        assertEquals("WEP", securities.getScanResultSecurity(network("a", "b", "[WEP][ESS]", 0)));
        // Capabilities holding both EAP and PSK give PSK, so the result follows the check order
        // WEP, PSK, EAP, not where a token appears in the string.
        assertEquals("PSK", securities.getScanResultSecurity(network("a", "b", "[WPA2-EAP+PSK-CCMP][ESS]", 0)));
        assertEquals("EAP", securities.getScanResultSecurity(network("a", "b", "[WPA2-EAP-CCMP][ESS]", 0)));
        assertEquals("OPEN", securities.getScanResultSecurity(network("a", "b", "[ESS][WPS]", 0)));
    }
}
