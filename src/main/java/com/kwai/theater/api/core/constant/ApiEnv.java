package com.kwai.theater.api.core.constant;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.kwai.theater.api.core.util.Logger;

/**
 * The host's environment: its application, the API version it offers the plug-in, and what it
 * can ask the plug-in through the host provider (installed once the plug-in has loaded).
 */
public class ApiEnv {
    private static final String TAG = "ApiEnv";
    /**
     * The highest TargetApiVersion that this host carries; the plug-in reads it through
     * IPluginLoader.setApiVersion.
     */
    public static final String API_VERSION = "34";
    public static Application sApplication;
    public static boolean isMerchantRealNamePage;
    private static final long sAppCreateTime = SystemClock.elapsedRealtime();
    private static IHostProvider sHostProvider;

    public static void setHostProvider(IHostProvider hostProvider) {
        sHostProvider = hostProvider;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    /**
     * The app's name as ad SDKs are told it: the application's label.
     */
    public static String getAppNameForAd() {
        return sApplication == null ? "" : String.valueOf(sApplication.getApplicationInfo().loadLabel(sApplication.getPackageManager()));
    }

    /**
     * When the host's classes were first loaded in this process (elapsed realtime, ms).
     */
    public static long getAppCreateTime() {
        return sAppCreateTime;
    }

    /**
     * Hands the exception to the plug-in's reporting; before the plug-in has loaded it is only
     * logged.
     */
    public static void reportException(Throwable throwable) {
        if (sHostProvider == null) {
            Logger.printStackTrace(throwable);
            return;
        }
        sHostProvider.reportException(throwable);
    }

    public static boolean isExternalRun() {
        return sHostProvider != null && sHostProvider.isExternalRun();
    }
}
