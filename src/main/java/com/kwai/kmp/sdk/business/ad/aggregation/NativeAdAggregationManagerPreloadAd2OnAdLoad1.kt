/*
 * Puts an already loaded native ad straight into the aggregation cache under the config's scene
 * name.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd

suspend fun preloadAdOnAdload(config: AggregationSceneConfig,adItem: IBaseNativeAd) {
  NativeAdAggregationManager.addAdToCache(config.adSceneName, adItem)

}
