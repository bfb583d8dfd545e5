package com.kwai.kmp.sdk.business.ad.aggregation.reward

import com.kwai.kmp.sdk.business.ad.reward.IBaseRewardAd

/**
 * For each load, at most one of these is called, once.
 */
interface RewardAggregationAdListener {
    /**
     * 成功回调,
     *
     * @param ad 广告
     */
    fun onAdLoaded(ad: IBaseRewardAd)

    /**
     * 失败回调
     *
     * @param code
     * @param errorMessage
     */
    fun onAdLoadError(code: Int, errorMessage: String)
}
