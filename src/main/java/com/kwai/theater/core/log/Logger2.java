package com.kwai.theater.core.log;

/**
 * The second logging facade of the plug-in, under the names its callers use; every call goes to
 * {@link Logger}.
 */
public class Logger2 {
    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Logger.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable t) {
        Logger.e(tag, msg, t);
    }

    public static void logInfo(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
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

    public static void e(Throwable t) {
        Logger.printStackTrace(t);
    }

    public static void error(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Logger.e(tag, msg, t);
    }

    public static void error(Throwable t) {
        Logger.printStackTrace(t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        Logger.e(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Logger.e(tag, msg, t);
    }

    public static void logError(Throwable t) {
        Logger.printStackTrace(t);
    }

    public static void printStackTrace(Throwable t) {
        Logger.printStackTrace(t);
    }

    public static void printStackTraceOnly(Throwable t) {
        Logger.printStackTraceOnly(t);
    }

    public static void printError(Throwable t) {
        Logger.printStackTrace(t);
    }

    public static void logThrowable(Throwable t) {
        Logger.printStackTrace(t);
    }

    public static void logException(Throwable t) {
        Logger.printStackTrace(t);
    }

    public static void logExceptionOnly(Throwable t) {
        Logger.printStackTraceOnly(t);
    }
}
