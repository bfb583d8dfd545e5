package com.velbeno.utility;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import com.velbeno.utility.internal.BuildConfig;

import java.util.List;

/**
 * Process, build and package facts of the running app.
 */
public class SystemUtil {

    private static String sProcessName;

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isDebug() {
        return GlobalConfig.DEBUG;
    }

    /** A gray-release (huidu) build: this build is a release one. */
    public static boolean isHuidu() {
        return "huidu".equalsIgnoreCase(BuildConfig.BUILD_TYPE);
    }

    public static boolean isHuiduOrDebug() {
        return isHuidu() || isDebug();
    }

    public static boolean isPerformanceBuild() {
        return "performance".equalsIgnoreCase(BuildConfig.BUILD_TYPE);
    }

    /** Whether subscriber ids are read through the accelerated path: off in this build. */
    public static boolean isAccelerateSubscriberId() {
        return false;
    }

    public static Application getApplication(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof Application ? (Application) app : null;
    }

    public static String getProcessName(Context context) {
        if (sProcessName != null) {
            return sProcessName;
        }
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            sProcessName = Application.getProcessName();
            return sProcessName;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    sProcessName = info.processName;
                    return sProcessName;
                }
            }
        }
        return "";
    }

    public static boolean isInMainProcess(Context context) {
        String name = getProcessName(context);
        return TextUtils.isEmpty(name) || name.equals(context.getPackageName());
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
