package com.velbeno.plugin.kwaitoken.utils;

import android.util.Log;

/**
 * The share-token SDK's debug log (tag "ShareSDK_ZZ" unless a call names its own).
 */
public final class ShareLogcat {
    private static final String TAG = "ShareSDK_ZZ";

    private ShareLogcat() {}

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
