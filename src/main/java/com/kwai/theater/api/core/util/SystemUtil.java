package com.kwai.theater.api.core.util;

import android.app.ActivityManager;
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
     * The memory class of this app, in MB (e.g. "256"): the value the plug-in's logs send as
     * "max_memory" too (AppEnv.getAppMaxMemory).
     */
    public static String getAppMaxMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return String.valueOf(am.getMemoryClass());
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
