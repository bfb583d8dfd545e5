/*
 * Runs after a failed verification and ends the session by sending the manager's current result
 * snapshot to its listener's removeRewardListener.
 */
package com.kwai.theater.component.reward;

import com.kwai.theater.framework.core.utils.TaskRunnable;

public class VerifyFailTask extends TaskRunnable {
    private final VerifyCallback callback;

    public VerifyFailTask(VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void doTask() {
        RewardAdManager2.getRewardListener(callback.requestListener.rewardManager).removeRewardListener(callback.requestListener.rewardManager.buildRewardResult());
    }
}
