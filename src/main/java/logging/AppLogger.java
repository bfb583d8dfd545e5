package logging;

import android.util.Log;

/**
 * The app's log facade that the React Native, KDS and Lottie code writes to: each call goes to
 * android.util.Log under the given tag.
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

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(DEFAULT_TAG, msg, tr);
    }
}
