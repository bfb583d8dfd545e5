package com.kwai.theater.core.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs messages and collects the throwables that the plug-in catches and reports; the reported ones
 * are kept (the last {@link #MAX_REPORTED}) for whoever reads {@link #getReported()}.
 */
public class TheaterLogger {
    private static final int MAX_REPORTED = 50;
    private static final List<Throwable> sReported = new ArrayList<>();

    public static void logMessage(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void reportThrowable(Throwable t) {
        if (t == null) {
            return;
        }
        synchronized (sReported) {
            if (sReported.size() >= MAX_REPORTED) {
                sReported.remove(0);
            }
            sReported.add(t);
        }
        Log.e("TheaterLogger", "caught exception reported", t);
    }

    public static void logStackTrace(Throwable t) {
        Logger.printStackTraceOnly(t);
    }

    public static void printStackTrace(Throwable t) {
        Logger.printStackTrace(t);
    }

    public static List<Throwable> getReported() {
        synchronized (sReported) {
            return new ArrayList<>(sReported);
        }
    }
}
