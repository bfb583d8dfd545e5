/*
 * Wraps the clearing of one ad cache pool as a suspend function that takes a coroutine scope, so
 * it can run as a coroutine body.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.aggregation.cache.AdCacheManager
import com.kwai.kmp.sdk.business.ad.base.AdBaseType
import kotlinx.coroutines.CoroutineScope

/**
 * Clears all cached ads for the given cache key.
 */
internal class NativeAdAggregationManagerClearAllCachedAdsClosure(
    private val cacheKey: AdBaseType
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The pool is chosen by the key of cacheKey, not by the type object itself.
        AdCacheManager.instance.clearPool(cacheKey.key)
    }
}
