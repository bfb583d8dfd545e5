/*
 * Callback taking an optional Throwable: it logs the ad's type, then destroys the native ad,
 * without using the Throwable.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.components.logger.Logger

class NativeAdAggregationManagerAwaitLoadClosure2x2(val nativeAd: IBaseNativeAd) : (Throwable?) -> Unit {
    override fun invoke(t: Throwable?) {
        Logger.d("NativeAdAggregationManager", "Ad loading cancelled for ${nativeAd.adScene.adType}")
        nativeAd.destroy()
    }
}
