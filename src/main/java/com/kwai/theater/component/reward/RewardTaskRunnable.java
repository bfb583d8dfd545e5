/*
 * Carries the arguments of one reward ad load attempt so the call can be queued as a Runnable; run
 * forwards all six values unchanged to RewardAdService.loadAdTask.
 */
package com.kwai.theater.component.reward;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RewardTaskRunnable implements Runnable {

    public final RewardAdService owner;
    public final AtomicBoolean loadingFlag;
    public final AtomicBoolean doneFlag;
    public final RewardAdService.AdLoadListener listener;
    public final long delayMillis;
    public final Integer[] adIds;

    public RewardTaskRunnable(RewardAdService owner, AtomicBoolean loadingFlag, AtomicBoolean doneFlag, RewardAdService.AdLoadListener listener, long delayMillis, Integer[] integers) {
        this.owner = owner;
        this.loadingFlag = loadingFlag;
        this.doneFlag = doneFlag;
        this.listener = listener;
        this.delayMillis = delayMillis;
        this.adIds = integers;
    }

    @Override
    public final void run() {
        // The delay value is only passed on; this runnable does not wait itself.
        RewardAdService.loadAdTask(this.owner, this.loadingFlag, this.doneFlag, this.listener, this.delayMillis, this.adIds);
    }
}
