package com.kwai.theater.framework.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/** The device facts that DeviceInfo reads: its network address and the connectivity service. */
public final class SystemUtils2 {
    private SystemUtils2() {
    }

    /** The device's first non-loopback IPv4 address, else "". */
    public static String getDeviceAddress(Context context) {
        return SDKPrivateSafetyDataUtil.getIp();
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
