package com.kwai.theater.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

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
}
