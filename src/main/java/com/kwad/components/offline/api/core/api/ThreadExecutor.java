/*
 * Runs tasks on background executors or on the UI thread, either immediately or after a delay.
 */
package com.kwad.components.offline.api.core.api;

import java.util.concurrent.TimeUnit;

/**
 * 线程池
 */
public interface ThreadExecutor {

    void execute(Runnable runnable);

    void runOnUiThread(Runnable runnable);

    /**
     * delayMillis is in milliseconds, whereas schedule takes its unit as a TimeUnit.
     */
    void runOnUiThreadDelay(Runnable runnable, long delayMillis);

    void runOnDefaultExecutor(Runnable runnable);

    void schedule(Runnable runnable, long delay, TimeUnit timeUnit);
}
