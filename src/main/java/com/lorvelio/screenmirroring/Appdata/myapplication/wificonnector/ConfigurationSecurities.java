/*
 * Turns a scan result's capabilities string into one security label by substring search over a
 * fixed list, with "OPEN" when nothing matches.
 */
package com.lorvelio.screenmirroring.Appdata.myapplication.wificonnector;

import android.net.wifi.ScanResult;

/**
 * Reads the security of a scanned Wi-Fi network from its capabilities string.
 */
public class ConfigurationSecurities {
    /**
     * The security types looked for in the capabilities, in this order.
     */
    private static final String[] SECURITY_MODES = {"WEP", "PSK", "EAP"};

    /**
     * Returns the first of "WEP", "PSK" and "EAP" found in the capabilities, so that
     * "[WPA2-PSK-CCMP][ESS]" gives "PSK", or "OPEN" when none is found, as for "[ESS]".
     */
    public String getScanResultSecurity(ScanResult scanResult) {
        String capabilities = scanResult.capabilities;
        // Order matters: a string holding both "PSK" and "EAP" yields "PSK", because the first
        // match returns.
        for (String securityMode : SECURITY_MODES) {
            if (capabilities.contains(securityMode)) {
                return securityMode;
            }
        }
        return "OPEN";
    }
}
