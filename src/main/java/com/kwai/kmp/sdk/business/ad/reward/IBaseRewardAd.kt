package com.kwai.kmp.sdk.business.ad.reward

import com.kwai.kmp.sdk.business.ad.base.IBaseAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.platform.PlatformComponent
import com.kwai.kmp.sdk.platform.PlatformContext

/**
 * 激励接口
 */
interface IBaseRewardAd : IBaseAd {

    /**
     * 注册交互监听
     */
    fun registerInteractionListener(listener: IRewardAdInteractionListener)

    /**
     * 加载广告
     */
    fun loadAd(context: PlatformContext, adLoadListener: INativeAdLoadListener)

    /**
     * 获取原生组件
     */
    fun getNativeComponent(tubeRewardData: Any): PlatformComponent?

}
