/*
 * Rebuilds what a reward page shows from the Bundle it was opened with. fromBundle reads the
 * serialized reward info and a cache index, fetches the ad result from AdResultCache, and copies
 * its ad info, first template and third-party info into the fields. progress starts at 0.
 */
package com.kwai.theater.component.reward.common.page;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.kwai.theater.component.model.ad.AdResultCache;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class RewardPageState {
    public AdResultData adResultData;
    public KwaiAdInfo kwaiAdInfo;
    public AdTemplate adTemplate;
    public ThirdAdInfo thirdAdInfo;

    public int progress;

    public TubeRewardInfo tubeRewardInfo;

    /**
     * Returns null instead of throwing. Any Throwable is reported through ServiceProvider and
     * swallowed, for example a NullPointerException when resultData is null.
     */
    @Nullable
    public static RewardPageState fromBundle(Bundle bundle) {
        try {
            TubeRewardInfo tubeRewardInfo =
                    (TubeRewardInfo) bundle.getSerializable("key_tube_reward_info");
            // An absent index falls back to 0.
            int key = bundle.getInt("key_ad_result_cache_idx", 0);
            AdResultData resultData = AdResultCache.getInstance().getAdResult(key, true);

            RewardPageState state = new RewardPageState();
            state.adResultData = resultData;
            state.kwaiAdInfo = resultData.getKwaiAdInfo();
            state.adTemplate = resultData.getFirstAdTemplate();
            state.thirdAdInfo = resultData.getThirdAdInfo();
            state.progress = 0;
            state.tubeRewardInfo = tubeRewardInfo;
            return state;
        } catch (Throwable throwable) {
            ServiceProvider.reportException(throwable);
        }
        return null;
    }
}
