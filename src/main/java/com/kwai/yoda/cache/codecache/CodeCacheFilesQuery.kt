/*
 * Rx mapping function that ignores its input tick; each apply asks the manager to check code cache
 * info for the stored id and offline dir, passing the same result map every time.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.cache.codecache.model.CodeCacheInfo

import io.reactivex.functions.Function

class CodeCacheFilesQuery(
  private val hyId: String,
  private val offlineDir: String,
  private val result: MutableMap<String, Any>
) : Function<Long, List<CodeCacheInfo>> {

  @Throws(Exception::class)
  override fun apply(t: Long) =
      YodaCodeCacheManager.checkCodeCacheInfo(hyId, offlineDir, result)
}
