package com.kwai.kmp.sdk.business.ad.aggregation.reward

import com.kwai.kmp.sdk.business.ad.reward.IBaseRewardAd

/**
 * Reports each ad separately. Loaded or error may still arrive after the aggregate result has
 * already been delivered.
 */
interface RewardIndividualAdListener {
    /**
     * 开始加载
     * @param ad 广告
     */
    fun onIndividualAdLoadStart(ad: IBaseRewardAd)

    /**
     * 成功回调,
     *
     * @param ad 广告
     */
    fun onIndividualAdLoaded(ad: IBaseRewardAd)

    /**
     * 失败回调
     *
     * @param code
     * @param errorMessage
     */
    fun onIndividualAdError(ad: IBaseRewardAd, code: Int, errorMessage: String?)
}
