/*
 * Creates a fresh string-keyed LruCache of OfflineFileMatcher values that holds at most 8 entries,
 * since each entry counts as size one.
 */
package com.kwai.yoda.cache

import androidx.collection.LruCache

import com.kwai.yoda.offline.OfflineFileMatcher

internal object OfflineMatchersProvider :
    Function0<LruCache<String, OfflineFileMatcher?>> {
    override fun invoke(): LruCache<String, OfflineFileMatcher?> {
        return LruCache(8)
    }
}
