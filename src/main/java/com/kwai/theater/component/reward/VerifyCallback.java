/*
 * Carries verification results back through ThreadUtils.post: success posts a VerifySuccessTask
 * with the returned task info, and an error posts a VerifyFailTask, dropping the code and message.
 * Holds the ad and request listener that both tasks use to reach the manager.
 */
package com.kwai.theater.component.reward;

import com.kwai.theater.component.reward.base.RewardAdInfo2;
import com.kwai.theater.component.reward.verify.RewardVerifyListener;
import com.kwai.theater.component.reward.verify.model.TaskInfo2;
import com.kwai.theater.utility.ThreadUtils;

public class VerifyCallback implements RewardVerifyListener {
    public final RewardAdInfo2 rewardAd;
    public final RewardAdRequestListener requestListener;

    public VerifyCallback(RewardAdRequestListener requestListener, RewardAdInfo2 rewardAd) {
        this.requestListener = requestListener;
        this.rewardAd = rewardAd;
    }

    @Override
    public void onSuccess(TaskInfo2 taskInfo) {
        ThreadUtils.post(new VerifySuccessTask(this, taskInfo));
    }

    @Override
    public void onError(int code, String msg) {
        ThreadUtils.post(new VerifyFailTask(this));
    }
}
