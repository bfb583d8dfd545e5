package com.kwai.sdk.switchconfig.scheduler;

import androidx.annotation.Nullable;

import com.kwai.middleware.azeroth.async.Async;

/**
 * Runs the SDK's deferred work through the host's scheduler; with none handed in, on the shared
 * background pool at once.
 */
public class SwitchSchedulerManager {
    @Nullable
    private volatile ISwitchTaskScheduler mScheduler;

    private static class Holder {
        private static final SwitchSchedulerManager INSTANCE = new SwitchSchedulerManager();
    }

    public static SwitchSchedulerManager get() {
        return Holder.INSTANCE;
    }

    public void setSwitchTaskScheduler(@Nullable ISwitchTaskScheduler scheduler) {
        mScheduler = scheduler;
    }

    public void schedulerTaskWithTTIFinish(Runnable task, String tag) {
        ISwitchTaskScheduler scheduler = mScheduler;
        if (scheduler != null) {
            scheduler.schedulerTaskWithTTIFinish(task, tag);
        } else {
            Async.execute(task);
        }
    }
}
