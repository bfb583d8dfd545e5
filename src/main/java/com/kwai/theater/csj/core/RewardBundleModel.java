package com.kwai.theater.csj.core;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * The reward that CSJ grants when a reward video ends (onRewardArrived's extra info): its name,
 * amount and proposed share, or the server's error.
 */
public class RewardBundleModel {
    private final Bundle mBundle;

    public RewardBundleModel(Bundle bundle) {
        mBundle = bundle == null ? new Bundle() : bundle;
    }

    public String getRewardName() {
        return mBundle.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME, "");
    }

    public int getRewardAmount() {
        return mBundle.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT);
    }

    public float getRewardPropose() {
        return mBundle.getFloat(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_PROPOSE);
    }

    public int getServerErrorCode() {
        return mBundle.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE);
    }

    public String getServerErrorMsg() {
        return mBundle.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG, "");
    }
}
