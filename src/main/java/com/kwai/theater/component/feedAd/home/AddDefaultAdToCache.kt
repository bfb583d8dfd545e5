/*
 * Caches a native ad under the FEED_DEFAULT scene, then logs its ad type, ecpm and description.
 */
package com.kwai.theater.component.feedAd.home

import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.service.ServiceProvider

internal suspend fun addDefaultAdToCache(kwaiNativeAd: IBaseNativeAd) {
	try {
		NativeAdAggregationManager.addAdToCache(AdSceneName.FEED_DEFAULT, kwaiNativeAd)
	} catch (e: Throwable) {
		ServiceProvider.reportSdkCaughtException(e)
		// Returning skips the log, so a log entry means the cache add did not throw.
		return
	}
	// Any Throwable from reading the ad's fields or logging is reported and swallowed.
	try {
		Logger.d("FeedAggregationLoadPresenter", "add default ad to cache:" + kwaiNativeAd.adScene.adType + " ecpm:" + kwaiNativeAd.ecpm + " desc:" + kwaiNativeAd.adDesc)
	} catch (e: Throwable) {
		ServiceProvider.reportSdkCaughtException(e)
	}
}
