package com.kwai.theater.core.log;

/** Short logging names used by a few Kotlin callers; each goes to {@link Logger}. */
public class TheaterLog {
    public static void info(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.w(tag, msg);
    }
}
