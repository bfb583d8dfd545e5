package com.kwai.kmp.sdk.business.ad.aggregation.feed

import com.kwai.kmp.sdk.business.ad.aggregation.cache.AdCacheManager
import kotlinx.coroutines.CoroutineScope

// Clears every cached ad stored under the given scene.
internal class NativeAdAggregationManagerClearAllCachedAdsClosure(
    private val adScene: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * The coroutine scope argument is ignored; clearing depends only on the scene.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        AdCacheManager.getInstance().clear(adScene)
    }
}
