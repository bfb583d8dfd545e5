package com.kwai.theater.api.core.util;

/**
 * The same log as Logger under the names that the ad, live and KRN host code calls: d, debug and
 * log write at debug level, i and info at info level, w and warn as warnings, and e and error as
 * errors.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Logger.e(tag, msg, throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        Logger.printStackTrace(throwable);
    }

    public static void logException(Throwable throwable) {
        Logger.printStackTrace(throwable);
    }
}
