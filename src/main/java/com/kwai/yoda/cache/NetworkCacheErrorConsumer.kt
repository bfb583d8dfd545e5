/*
 * Resets the shared NetworkCacheEntry's cacheStatus to 0 whenever any error arrives.
 */
package com.kwai.yoda.cache

import io.reactivex.functions.Consumer

internal class NetworkCacheErrorConsumer(
    private val cacheEntry: NetworkCacheEntry
) : Consumer<Throwable?> {

    override fun accept(throwable: Throwable?) {
        cacheEntry.cacheStatus = 0
    }
}
