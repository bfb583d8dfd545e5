/*
 * Puts one native ad into the aggregation cache under the FEED_DEFAULT scene from a coroutine. Any
 * Throwable the add throws is passed to the exception reporter and does not leave invoke, so
 * callers see a normal return either way.
 */
package com.kwai.theater.component.feedAd.home

import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.theater.framework.core.service.ServiceProvider
import kotlinx.coroutines.CoroutineScope

internal class FeedAggregationLoadPresenterReplaceCachedAdClosure(private val nativeAd: IBaseNativeAd) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            NativeAdAggregationManager.addAdToCache(AdSceneName.FEED_DEFAULT, nativeAd)
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}
