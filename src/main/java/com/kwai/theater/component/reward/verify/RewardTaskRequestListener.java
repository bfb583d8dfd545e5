/*
 * Reports the result of a reward task request on the main thread: an error code and message, or
 * the task data.
 */
package com.kwai.theater.component.reward.verify;

import androidx.annotation.MainThread;

import com.kwai.theater.component.reward.verify.model.InspireTaskVo;

public interface RewardTaskRequestListener {
    @MainThread
    void onError(int code, String msg);

    @MainThread
    void onSuccess(InspireTaskVo inspireTaskVo);
}
