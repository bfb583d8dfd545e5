package com.kwai.theater.framework.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.io.File;
import java.util.List;

/** Installed-app checks, opening another app, and installing a downloaded apk. */
public class PackageUtil {
    private static final String TAG = "PackageUtil";
    public static final String PKG_KWAI = "com.smile.gifmaker";
    public static final String PKG_KWAI_NEBULA = "com.kuaishou.nebula";
    public static final String PKG_WECHAT = "com.tencent.mm";
    public static final String PKG_QQ = "com.tencent.mobileqq";

    /** Told how an install request went. */
    public static class CallBack {
        public void onInstallStart() {
        }

        public void onInstallFail(Throwable throwable) {
        }
    }

    public static boolean isPkgInstalled(Context context, String pkgName) {
        if (context == null || pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isKwaiInstalled(Context context) {
        return isPkgInstalled(context, PKG_KWAI);
    }

    public static boolean isKwaiNebulaInstalled(Context context) {
        return isPkgInstalled(context, PKG_KWAI_NEBULA);
    }

    /** Whether either Kwai app is installed. */
    public static boolean isPkgInstalledKwai(Context context) {
        return isKwaiInstalled(context) || isKwaiNebulaInstalled(context);
    }

    public static boolean isWXInstalled(Context context) {
        return isPkgInstalled(context, PKG_WECHAT);
    }

    public static boolean isQQInstalled(Context context) {
        return isPkgInstalled(context, PKG_QQ);
    }

    /** Whether an installed app has the given label. */
    public static boolean isAppInstalledByName(Context context, String appName) {
        if (context == null || appName == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            for (ApplicationInfo app : apps) {
                if (appName.equals(String.valueOf(pm.getApplicationLabel(app)))) {
                    return true;
                }
            }
        } catch (Throwable t) {
            Logger.printStackTraceOnly(t);
        }
        return false;
    }

    /** Starts the app's launcher activity; false when it has none or can't be started. */
    public static boolean openApp(Context context, String pkgName) {
        if (context == null || pkgName == null) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            Logger.printStackTraceOnly(t);
            return false;
        }
    }

    public static void installApp(String apkPath) {
        installApp(apkPath, null);
    }

    /** Hands the apk to the system installer. */
    public static void installApp(String apkPath, CallBack callBack) {
        Context context = ServiceProvider.getContext();
        try {
            File file = new File(apkPath);
            if (context == null || !file.exists()) {
                throw new IllegalStateException("apk not found: " + apkPath);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (callBack != null) {
                callBack.onInstallStart();
            }
            context.startActivity(intent);
        } catch (Throwable t) {
            Logger.w(TAG, "installApp failed: " + t);
            if (callBack != null) {
                callBack.onInstallFail(t);
            }
        }
    }
}
