/*
 * Looks up the OfflineFileMatcher for the given hyIds through YodaXCache.getOfflineMatcher when
 * called, and the result may be null.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.OfflineFileMatcher

import java.util.concurrent.Callable

internal class OfflineMatcherCallable(private val hyIds: List<String>) :
    Callable<OfflineFileMatcher?> {
    override fun call(): OfflineFileMatcher? {
        return YodaXCache.getOfflineMatcher(ids = hyIds)
    }
}
