package com.kwai.theater.api.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network the host is on, as its web pages and network library name it.
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        return com.velbeno.utility.NetworkUtils.isNetworkConnected(context);
    }

    public static String getActiveNetworkTypeName(Context context) {
        return com.velbeno.utility.NetworkUtils.getActiveNetworkTypeName(context);
    }

    /**
     * "wifi", "2g"/"3g"/"4g"/"5g" for a mobile network by its generation, "unknown" for another
     * connection, and "notReachable" with none.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = com.velbeno.utility.SystemUtil.getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "notReachable";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "unknown";
            default:
                return "3g";
        }
    }
}
