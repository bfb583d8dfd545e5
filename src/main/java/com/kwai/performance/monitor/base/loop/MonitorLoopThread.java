/*
 * Shared background HandlerThread named "LoopThread" that starts at class load and exposes a
 * static Handler bound to its looper.
 */
package com.kwai.performance.monitor.base.loop;

import android.os.Handler;
import android.os.HandlerThread;

import org.jetbrains.annotations.NotNull;

public final class MonitorLoopThread extends HandlerThread {
    public static final MonitorLoopThread instance = new MonitorLoopThread();
    @NotNull
    public static final Handler handler;

    public MonitorLoopThread() {
        super("LoopThread", 10);
    }

    static {
        instance.start();
        handler = new Handler(instance.getLooper());
    }



    @NotNull
    public final Handler getHandler() {
        return handler;
    }


}
