/*
 * Puts one native ad into the aggregation cache under the FEED_DEFAULT scene from a coroutine. It
 * then logs the ad's type, eCPM and description.
 */
package com.kwai.theater.component.feedAd.home

import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.service.ServiceProvider
import kotlinx.coroutines.CoroutineScope

class FeedAggregationLoadPresenterMDataSetObserverOnChangedClosure1x1x1 (val kwaiNativeAd: IBaseNativeAd) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any Throwable from the cache call or the log is reported, not rethrown. The log line
        // runs only if the add succeeded.
        try {
            NativeAdAggregationManager.addAdToCache(AdSceneName.FEED_DEFAULT, kwaiNativeAd)
            Logger.d("FeedAggregationLoadPresenter", "add default ad to cache:${kwaiNativeAd.adScene.adType} ecpm:${kwaiNativeAd.getEcpm()} desc:${kwaiNativeAd.getAdDesc()}")
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}
