package com.kwai.theater.core.log;

/** Logging names used by the reward screens; each goes to {@link Logger}. */
public class CoreLogger {
    public static void log(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void logError(Throwable t) {
        Logger.printStackTrace(t);
    }
}
