package com.kwai.theater.utility;

import android.os.Handler;
import android.os.HandlerThread;

import com.kwai.theater.utility.threads.GlobalThreadPools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Background work: the async pool, a scheduled pool, and a background handler thread. */
public class Async {
    private static volatile Handler sAsyncHandler;

    public static void execute(Runnable r) {
        GlobalThreadPools.forAsync().execute(r);
    }

    /** Runs the task on the background handler after {@code delayMs}. */
    public static void execute(Runnable r, long delayMs) {
        getsAsyncHandler().postDelayed(r, delayMs);
    }

    /** The async pool that execute(Runnable) runs on. */
    public static ExecutorService getAsyncExecutor() {
        return GlobalThreadPools.forAsync();
    }

    public static ScheduledFuture<?> schedule(Runnable r, long delay, TimeUnit unit) {
        return GlobalThreadPools.forAsyncSchedule().schedule(r, delay, unit);
    }

    public static Handler getsAsyncHandler() {
        if (sAsyncHandler == null) {
            synchronized (Async.class) {
                if (sAsyncHandler == null) {
                    HandlerThread thread = new HandlerThread("ksad-async-handler");
                    thread.start();
                    sAsyncHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sAsyncHandler;
    }
}
