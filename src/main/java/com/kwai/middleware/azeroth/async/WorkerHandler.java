package com.kwai.middleware.azeroth.async;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The middleware's background handler: one thread, started on first use, that posted work runs
 * on in order.
 */
public final class WorkerHandler {
    private static volatile Handler sHandler;

    private WorkerHandler() {
    }

    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (WorkerHandler.class) {
                if (sHandler == null) {
                    HandlerThread thread = new HandlerThread("azeroth-worker");
                    thread.start();
                    sHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sHandler;
    }
}
