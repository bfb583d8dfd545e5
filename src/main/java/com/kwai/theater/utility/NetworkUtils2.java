package com.kwai.theater.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.kwai.theater.framework.core.utils.RuntimeUtils;

/** Network state under the names a second set of callers uses. */
public class NetworkUtils2 {
    public static final int NETWORK_TYPE_NONE = 0;
    public static final int NETWORK_TYPE_WIFI = 100;

    public static boolean isNetworkConnected(Context context) {
        return NetUtil.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtil.isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return NetUtil.isNetworkConnected(context);
    }

    /** 0 with no network, 100 on Wi-Fi, else the mobile network's TelephonyManager type. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = NetUtil.getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_TYPE_WIFI;
        }
        int subtype = info.getSubtype();
        return subtype == TelephonyManager.NETWORK_TYPE_UNKNOWN ? NETWORK_TYPE_NONE : subtype;
    }

    /**
     * The active network's signal level, 0 (none or unknown) to 4, read only while the app runs in
     * the foreground ({@code runtimeState} RuntimeUtils.STATE_FOREGROUND): Wi-Fi from its RSSI,
     * a mobile network from the telephony service's signal strength.
     */
    public static int getSignalLevel(Context context, ConnectivityManager connectivityManager, int runtimeState) {
        if (context == null || connectivityManager == null || runtimeState != RuntimeUtils.STATE_FOREGROUND) {
            return 0;
        }
        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                return wifiManager == null ? 0 : WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                SignalStrength signalStrength = telephonyManager == null ? null : telephonyManager.getSignalStrength();
                return signalStrength == null ? 0 : signalStrength.getLevel();
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }
}
