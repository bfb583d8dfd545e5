/*
 * Task that ends the manager's session with a failure by sending its current result snapshot to
 * removeRewardListener; it does nothing when the manager has no listener.
 */
package com.kwai.theater.component.reward;

import com.kwai.theater.framework.core.utils.TaskRunnable;

public class RewardErrorTask extends TaskRunnable {
    private final RewardAdRequestListener requestListener;

    public RewardErrorTask(RewardAdRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void doTask() {
        if (RewardAdManager2.getRewardListener(requestListener.rewardManager) != null) {
            RewardAdManager2.getRewardListener(requestListener.rewardManager).removeRewardListener(requestListener.rewardManager.buildRewardResult());
        }
    }
}
