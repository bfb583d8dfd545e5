package logging;

import android.util.Log;

/**
 * The app's log facade that the React Native, KDS and Lottie code writes to: each call goes to
 * android.util.Log under the given tag. The KDS/NSR code names the same facade logging.Logger2,
 * logging.KdsLog, log.AppLogger, log.Logger2 and log.Logger (debug, info, log, i, warn, error).
 */
public final class AppLogger {

    private static final String DEFAULT_TAG = "AppLogger";

    private AppLogger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(DEFAULT_TAG, msg, tr);
    }
}
