/*
 * Factory that creates a new androidx LruCache of OfflineFileMatcher keyed by string; with the
 * default sizeOf counting each entry as one, it keeps at most 8 matchers.
 */
package com.kwai.yoda.cache

import androidx.collection.LruCache

import com.kwai.yoda.offline.OfflineFileMatcher

internal object YodaXCacheOfflineMatchersClosure2 : () -> LruCache<String, OfflineFileMatcher> {
  override fun invoke(): LruCache<String, OfflineFileMatcher> {
    return LruCache(8)
  }
}
