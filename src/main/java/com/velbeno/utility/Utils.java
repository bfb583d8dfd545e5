package com.velbeno.utility;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Main-thread helpers: one handler on the main looper runs what is posted.
 */
public class Utils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs now when on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (isOnMainThread()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelay(Runnable runnable, long delayMs) {
        UI_HANDLER.postDelayed(runnable, delayMs);
    }

    /** Posts with a token, so that {@link #removeUiThreadCallbacksWithToken} can take it back. */
    public static void runOnUiThreadDelay(Runnable runnable, Object token, long delayMs) {
        UI_HANDLER.postAtTime(runnable, token, android.os.SystemClock.uptimeMillis() + delayMs);
    }

    public static void runOnUiThreadAtFront(Runnable runnable) {
        UI_HANDLER.postAtFrontOfQueue(runnable);
    }

    public static void removeUiThreadCallbacks(Runnable runnable) {
        if (runnable != null) {
            UI_HANDLER.removeCallbacks(runnable);
        }
    }

    public static void removeUiThreadCallbacksWithToken(Object token) {
        UI_HANDLER.removeCallbacksAndMessages(token);
    }

    public static void ensureNotOnMainThread() {
        if (isOnMainThread()) {
            throw new IllegalStateException("must not run on the main thread");
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** The Accept-Language value of the device's locale, e.g. "zh-CN". */
    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
