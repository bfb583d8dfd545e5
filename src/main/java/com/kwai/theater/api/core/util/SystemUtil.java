package com.kwai.theater.api.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Memory and install facts of the device and this app, for the host's web pages.
 */
public class SystemUtil {

    /**
     * The device's total RAM in bytes.
     */
    public static long getTotalMemory(Context context) {
        return com.kwai.theater.utility.SystemUtil.getTotalMemory(context);
    }

    /**
     * The most heap this process may use, in MB (e.g. "256").
     */
    public static String getAppMaxMemory(Context context) {
        return String.valueOf(Runtime.getRuntime().maxMemory() / 1048576L);
    }

    /**
     * When this app was first installed on the device (ms since the epoch), or 0 when unknown.
     */
    public static long getNewDeviceInstallAppTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (Throwable e) {
            return 0;
        }
    }
}
