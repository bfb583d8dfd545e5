/*
 * Cancellation callback for an awaited ad load: it logs the ad type, then destroys the ad.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.components.logger.Logger

/// 取消加载时销毁广告
class AwaitLoadCancelHandler(private val ad: IBaseNativeAd) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Logger.d("NativeAdAggregationManager", "Ad loading cancelled for ${ad.adScene.adType}")
        ad.destroy()
    }
}
