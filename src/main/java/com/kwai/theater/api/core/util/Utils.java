package com.kwai.theater.api.core.util;

import android.os.Looper;

/**
 * Main-thread helpers of the host code.
 */
public class Utils {

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postOnUiThread(runnable);
        }
    }

    public static void postOnUiThread(Runnable runnable) {
        ExecutorUtils.MAIN_HANDLER.post(runnable);
    }
}
