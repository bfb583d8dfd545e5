/*
 * Posts runnables to the UI thread or background executors, or schedules them after a delay in a
 * given time unit.
 */
package com.kwad.components.offline.api.core.api;

import java.util.concurrent.TimeUnit;

public interface TaskExecutor {

    void runOnUiThread(Runnable runnable);

    void runOnDefaultExecutor(Runnable runnable);

    void execute(Runnable runnable);

    void schedule(Runnable runnable, long timeout, TimeUnit unit);
}
