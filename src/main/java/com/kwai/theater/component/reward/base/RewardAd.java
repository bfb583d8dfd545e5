package com.kwai.theater.component.reward.base;

import android.app.Activity;

import com.kwai.theater.framework.base.compact.AdResult;
import com.kwai.theater.framework.core.model.TubeRewardInfo;

/**
 * Abstraction over one loaded rewarded-video ad; callers show it, build its presenter and read its
 * playback and ranking figures.
 */
public interface RewardAd {
    boolean showRewardAd(Activity activity, TubeRewardInfo tubeRewardInfo);

    AdResult createPresenter(TubeRewardInfo tubeRewardInfo);

    void setRewardListener(RewardAdListener rewardAdListener);

    long getECPM();

    int getAdType();

    long getTotalDuration();

    long getPlayedDuration();

    long getLlsid();

    long getPhotoId();
}
