package com.kwai.theater.component.reward.base;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The answer to a reward ad request: the loaded ads (null or empty when none filled) or the error.
 */
public interface RewardAdRequestListener {
    void onError(int code, String msg);

    void onRewardVideoResult(@Nullable List<RewardAd> list);
}
