package com.kwai.theater.utility;

import android.content.Context;
import android.os.Vibrator;

import com.kwai.theater.utility.threads.GlobalThreadPools;

/**
 * Runs work on the UI thread (through {@link Utils}'s handler) or on the plug-in's pools
 * ({@link GlobalThreadPools}); the many names are the ones the callers use.
 */
public class ThreadUtils {
    // The UI thread: runs at once when already on it, else posts.
    public static void runOnUiThread(Runnable r) {
        Utils.runOnUiThread(r);
    }

    public static void runOnMainThread(Runnable r) {
        Utils.runOnUiThread(r);
    }

    public static void runOnMain(Runnable r) {
        Utils.runOnUiThread(r);
    }

    // The UI thread, always posted.
    public static void post(Runnable r) {
        Utils.postOnUiThread(r);
    }

    public static void postOnUiThread(Runnable r) {
        Utils.postOnUiThread(r);
    }

    public static void postOnMainThread(Runnable r) {
        Utils.postOnUiThread(r);
    }

    public static void postMain(Runnable r) {
        Utils.postOnUiThread(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        Utils.runOnUiThreadDelay(r, delayMs);
    }

    public static void runOnUiThreadDelay(Runnable r, long delayMs) {
        Utils.runOnUiThreadDelay(r, delayMs);
    }

    public static void runOnUiThreadDelayed(Runnable r, long delayMs) {
        Utils.runOnUiThreadDelay(r, delayMs);
    }

    public static void runOnMainThreadDelayed(Runnable r, long delayMs) {
        Utils.runOnUiThreadDelay(r, delayMs);
    }

    public static void postOnUiThreadDelayed(Runnable r, long delayMs) {
        Utils.runOnUiThreadDelay(r, delayMs);
    }

    public static void postDelayedTask(Runnable r, long delayMs) {
        Utils.runOnUiThreadDelay(r, delayMs);
    }

    public static void removeCallbacks(Runnable r) {
        Utils.removeUiThreadCallbacks(r);
    }

    public static void removeUiThreadCallbacks(Runnable r) {
        Utils.removeUiThreadCallbacks(r);
    }

    public static void removeFromUiThread(Runnable r) {
        Utils.removeUiThreadCallbacks(r);
    }

    public static void removeFromMainThread(Runnable r) {
        Utils.removeUiThreadCallbacks(r);
    }

    public static void removeUiThreadRunnable(Runnable r) {
        Utils.removeUiThreadCallbacks(r);
    }

    public static void removeUiThreadTask(Runnable r) {
        Utils.removeUiThreadCallbacks(r);
    }

    public static void removeTask(Runnable r) {
        Utils.removeUiThreadCallbacks(r);
    }

    public static void cancel(Runnable r) {
        Utils.removeUiThreadCallbacks(r);
    }

    // The UI thread, always posted: callers hand a network callback's result on to listeners and views.
    public static void runTask(Runnable r) {
        Utils.postOnUiThread(r);
    }

    public static void execute(Runnable r) {
        GlobalThreadPools.forAsync().execute(r);
    }

    public static void postTask(Runnable r) {
        GlobalThreadPools.forAsync().execute(r);
    }

    public static void runOnWorkThread(Runnable r) {
        GlobalThreadPools.forAsync().execute(r);
    }

    public static void runOnBackground(Runnable r) {
        GlobalThreadPools.forAsync().execute(r);
    }

    public static void postOnBackgroundThread(Runnable r) {
        GlobalThreadPools.forAsync().execute(r);
    }

    public static void runOnIoThread(Runnable r) {
        GlobalThreadPools.forBaseNetwork().execute(r);
    }

    /** The process start time on the elapsed-realtime clock, or -1 when unknown. */
    public static long getAppStartTime() {
        return Utils.getProcessStartTime();
    }

    public static boolean isNotNetworkUrl(String url) {
        return Utils.isNotNetworkUrl(url);
    }

    public static void vibrate(Context context, Vibrator vibrator, long milliseconds) {
        Utils.vibrate(context, vibrator, milliseconds);
    }

    public static void cancelVibrate(Context context, Vibrator vibrator) {
        Utils.cancelVibrator(context, vibrator);
    }
}
