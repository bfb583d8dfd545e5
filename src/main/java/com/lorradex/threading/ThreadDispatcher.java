/*
 * Routes each Runnable to the calling thread, the main handler's Looper or TaskExecutor, depending
 * on one config flag read on every call. With the flag clear, runInline and runOnMainThread hand
 * work to TaskExecutor, while runOnMainThreadIfNeeded runs it directly.
 */
package com.lorradex.threading;

import android.os.Looper;

import com.lorradex.gc.TaskExecutor;
import com.lorradex.ui.MainHandler;
import com.lorradex.vov.AppConfig2;

public class ThreadDispatcher {
    public static void runInline(Runnable runnable) {
        if(isEnabled()) {
            runnable.run();
        } else {
            TaskExecutor.execute(runnable);
        }
    }

    // True when bit 8 is set in the app configuration flags.
    public static boolean isEnabled() {
        return (AppConfig2.getInstance().getFlags() & 8) == 8;
    }

    public static void runOnMainThreadIfNeeded(Runnable runnable) {
        // Posts only when called off the main Looper; on it, the runnable runs synchronously
        // before returning.
        if(isEnabled() && Looper.myLooper() != MainHandler.getHandler().getLooper()) {
            MainHandler.getHandler().post(runnable);
        } else {
            runnable.run();
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        if (isEnabled()) {
            if (Looper.myLooper() == MainHandler.getHandler().getLooper()) {
                runnable.run();
            } else {
                MainHandler.getHandler().post(runnable);
            }
        } else {
            // With the flag clear, work goes to TaskExecutor, not the main thread.
            TaskExecutor.execute(runnable);
        }
    }
}
