package com.kwai.performance.fluency.ipcproxy.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.velbeno.utility.GlobalConfig;

import java.io.File;

/**
 * Calls into system services (binder calls) made through one place, with the application context
 * given at init (the library's global context before that).
 */
public class BinderProxy {

    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Context context() {
        return sContext != null ? sContext : GlobalConfig.CONTEXT;
    }

    public static String getSimOperator() {
        TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getSimOperator();
    }

    public static PackageInfo getPackageInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context().getPackageManager().getPackageInfo(packageName, flags);
    }

    public static File getExternalCacheDir() {
        return context().getExternalCacheDir();
    }

    public static File getExternalFilesDir(String type) {
        return context().getExternalFilesDir(type);
    }

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }
}
