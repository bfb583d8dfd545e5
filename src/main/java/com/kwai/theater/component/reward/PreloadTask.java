/*
 * Runs one ad preload as a Callable, so an executor can run it. call passes the task's service,
 * position, type and force flag to RewardAdService.requestAd with a PreloadCallback bound to this
 * task, which later reads these final fields.
 */
package com.kwai.theater.component.reward;

import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.concurrent.Callable;

// 预加载任务
public class PreloadTask implements Callable<Void> {
    public final RewardAdService adService;
    public final long posId;
    public final int adType;
    public final boolean forceLoad;
    public final long startTime;

    public PreloadTask(RewardAdService adService, long posId, int adType, boolean forceLoad, long startTime) {
        this.adService = adService;
        this.posId = posId;
        this.adType = adType;
        this.forceLoad = forceLoad;
        this.startTime = startTime;
    }

    @Override
    public Void call() throws Exception {
        try {
            RewardAdService.requestAd(adService, posId, adType, "", forceLoad, new PreloadCallback(this));
        } catch (Throwable e) {
            ServiceProvider.reportException(e);
        }
        return null;
    }
}
