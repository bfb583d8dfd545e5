/*
 * Puts a native ad into the aggregation manager's FEED_DEFAULT cache.
 */
package com.kwai.theater.component.feedAd.home

import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.theater.framework.core.service.ServiceProvider

internal suspend fun replaceCachedAd(nativeAd: IBaseNativeAd) {
	try {
		// Same cache call as addDefaultAdToCache, but with no log and any Throwable only reported.
		NativeAdAggregationManager.addAdToCache(AdSceneName.FEED_DEFAULT, nativeAd)
	} catch (e: Throwable) {
		ServiceProvider.reportSdkCaughtException(e)
	}
}
