package com.kwai.kmp.sdk.service.ad

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.reward.IBaseRewardAd
import com.kwai.kmp.sdk.service.IBaseService

/**
 * Both getters return nullable results, so callers must handle null for any scene.
 */
interface IAdService : IBaseService {

    companion object {
        val serviceName: String = "IAdService"
    }

    /**
     * 信息流/horizontal广告
     * @param data 广告参数
     * @return 广告对象
     */
    fun getNativeAd(data: AdScene): IBaseNativeAd?

    /**
     * 插屏/激励广告
     * @param data 广告参数
     * @return 广告对象
     */
    fun getRewardAd(data: AdScene): IBaseRewardAd?

}
