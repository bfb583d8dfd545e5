package com.kwai.theater.core.log;

import android.util.Log;

/**
 * The plug-in's logger: writes to logcat; verbose and debug lines only when {@link #init} enabled them.
 */
public class Logger {
    private static volatile boolean sDebug = BuildConfig.isDevelopEnable;

    public static void init(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void v(String tag, String msg) {
        if (sDebug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void vOnPublish(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /** Logs the throwable and reports it as a caught exception. */
    public static void printStackTrace(Throwable t) {
        printStackTraceOnly(t);
        TheaterLogger.reportThrowable(t);
    }

    /** Logs the throwable without reporting it. */
    public static void printStackTraceOnly(Throwable t) {
        if (t != null) {
            Log.w("Logger", Log.getStackTraceString(t));
        }
    }

    public static void logError(Throwable t) {
        printStackTrace(t);
    }

    public static void logThrowable(Throwable t) {
        printStackTrace(t);
    }

    public static void logException(Throwable t) {
        printStackTrace(t);
    }
}
