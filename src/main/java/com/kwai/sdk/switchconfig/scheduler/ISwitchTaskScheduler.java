package com.kwai.sdk.switchconfig.scheduler;

/**
 * Handed in by the host (ISwitchInitConfig.getSwitchTaskScheduler): runs a task once the app's
 * launch is interactive (TTI).
 */
public interface ISwitchTaskScheduler {
    void schedulerTaskWithTTIFinish(Runnable task, String tag);
}
