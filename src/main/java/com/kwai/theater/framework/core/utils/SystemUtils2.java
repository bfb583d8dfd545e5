package com.kwai.theater.framework.core.utils;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;

/** The device facts that DeviceInfo and LocationInfo read: network address, connectivity service, last location. */
public final class SystemUtils2 {
    private SystemUtils2() {
    }

    /** The device's first non-loopback IPv4 address, else "". */
    public static String getDeviceAddress(Context context) {
        return SDKPrivateSafetyDataUtil.getIp();
    }

    /** The last known location (LocationInfo's), through the privacy-safe reader; null without one. */
    public static Location getLastLocation(Context context) {
        return SDKPrivateSafetyDataUtil.getLocation(context);
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
