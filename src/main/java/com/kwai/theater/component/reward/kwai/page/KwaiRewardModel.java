/*
 * Builds the page model from the launch Bundle. The reward info travels in the bundle itself,
 * while the ad data is looked up in AdMemCacheManager by an index that the bundle carries.
 * createInstance returns null instead of a partly filled model whenever the ad is missing or
 * unusable.
 */
package com.kwai.theater.component.reward.kwai.page;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.theater.component.model.ad.AdMemCacheManager;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class KwaiRewardModel {
    private final static String TAG = "KwaiRewardModel";

    // entity info
    public AdResultData mAdResultData;
    public KwaiAdInfo mKwaiAdInfo;
    public int mScreenOrientation;
    public TubeRewardInfo mTubeRewardInfo;


    @Nullable
    public static KwaiRewardModel createInstance(Bundle bundle) {
        try {

            TubeRewardInfo tubeRewardInfo = (TubeRewardInfo) bundle.getSerializable("key_tube_reward_info");

            // A bundle without the index reads cache slot 0.
            int cacheIdx = bundle.getInt("key_ad_result_cache_idx", 0);
            AdResultData adResultData = AdMemCacheManager.getInstance().getAdForKey(cacheIdx, true);
            // Null data is rejected. Empty data is also rejected unless adType is 2, which passes
            // even when empty.
            if (adResultData == null || (adResultData.adType != 2 && adResultData.isAdResultDataEmpty())) {
                return null;
            }

            KwaiRewardModel model = new KwaiRewardModel();
            model.mAdResultData = adResultData;
            model.mKwaiAdInfo = adResultData.getKwaiAdInfo();
            model.mScreenOrientation = 0;
            model.mTubeRewardInfo = tubeRewardInfo;
            return model;

        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
        return null;

    }

}
