/*
 * Factory function that builds a new, empty HashMap from Int keys to nullable OfflineFileMatcher
 * on each call.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.OfflineFileMatcher

internal object YodaXCacheBindMatchersClosure2 : () -> HashMap<Int, OfflineFileMatcher?> {
  override fun invoke() = HashMap<Int, OfflineFileMatcher?>()
}
