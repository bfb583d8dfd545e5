package com.kwai.theater.api.core.util;

import android.util.Log;

/**
 * The host's log, written to Android's log under a "KSHost_" prefix.
 */
public class Logger {
    private static final String PREFIX = "KSHost_";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable throwable) {
        Log.d(PREFIX + tag, String.valueOf(msg), throwable);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(PREFIX + tag, String.valueOf(msg), throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        Log.e(PREFIX + "Exception", "", throwable);
    }

    /**
     * Logs the stack trace and nothing else (no report).
     */
    public static void printStackTraceOnly(Throwable throwable) {
        Log.w(PREFIX + "Exception", "", throwable);
    }

    /**
     * Logs the exception and hands it to the plug-in's reporting (ApiEnv.reportException).
     */
    public static void handleException(Throwable throwable) {
        printStackTrace(throwable);
        com.kwai.theater.api.core.constant.ApiEnv.reportException(throwable);
    }
}
