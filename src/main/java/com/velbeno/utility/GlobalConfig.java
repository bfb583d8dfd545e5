package com.velbeno.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application context and build flags that the libraries read; the app sets the context
 * when it starts.
 */
public class GlobalConfig {

    public static Context CONTEXT;
    public static boolean DEBUG = false;
    public static String VERSION = "";

    public static void setApplicationContext(Context context) {
        CONTEXT = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (CONTEXT != null) {
            try {
                VERSION = String.valueOf(CONTEXT.getPackageManager()
                        .getPackageInfo(CONTEXT.getPackageName(), 0).versionName);
            } catch (Exception ignored) {
                // no package info: the version stays as it was
            }
        }
    }

    public static SharedPreferences obtainSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
