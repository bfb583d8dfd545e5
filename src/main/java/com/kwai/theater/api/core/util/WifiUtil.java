package com.kwai.theater.api.core.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi network the device is connected to.
 */
public final class WifiUtil {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private WifiUtil() {
    }

    /**
     * The connected network's name (without quotes) and access point; both null when there is
     * none or it can't be read.
     */
    public static WifiInfo getConnectionWifiInfo(Context context) {
        WifiInfo result = new WifiInfo();
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            android.net.wifi.WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            if (info != null) {
                String ssid = info.getSSID();
                if (ssid != null && !UNKNOWN_SSID.equals(ssid)) {
                    if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                    result.ssid = ssid;
                }
                result.bssid = info.getBSSID();
            }
        } catch (SecurityException e) {
            Logger.printStackTraceOnly(e);
        }
        return result;
    }

    public static class WifiInfo {
        public String ssid;
        public String bssid;
    }
}
