package com.velbeno.utility;

/**
 * The library log: each line goes to the installed IDebugLogger (the console by default).
 */
public class KLogger {

    public enum LEVEL {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    public interface IDebugLogger {
        IDebugLogger DEFAULT = KLogger::log2Console;

        void log(LEVEL level, String tag, String msg, Throwable tr);
    }

    private static volatile IDebugLogger sLogger = IDebugLogger.DEFAULT;

    public static void setLogger(IDebugLogger logger) {
        sLogger = logger == null ? IDebugLogger.DEFAULT : logger;
    }

    public static void d(String tag, String msg) {
        sLogger.log(LEVEL.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        sLogger.log(LEVEL.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        sLogger.log(LEVEL.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        sLogger.log(LEVEL.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        sLogger.log(LEVEL.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        sLogger.log(LEVEL.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        sLogger.log(LEVEL.ERROR, tag, msg, tr);
    }

    public static void log2Console(LEVEL level, String tag, String msg, Throwable tr) {
        String text = String.valueOf(msg);
        switch (level) {
            case VERBOSE:
                android.util.Log.v(tag, text, tr);
                break;
            case DEBUG:
                android.util.Log.d(tag, text, tr);
                break;
            case INFO:
                android.util.Log.i(tag, text, tr);
                break;
            case WARN:
                android.util.Log.w(tag, text, tr);
                break;
            default:
                android.util.Log.e(tag, text, tr);
                break;
        }
    }
}
