/*
 * Holds a hyId, its offline directory and a String-to-File map. For each Long it receives, and it
 * ignores the Long's value, it returns the code cache entries that
 * YodaCodeCacheManager.checkCodeCacheInfo derives from those three values.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.cache.codecache.model.CodeCacheInfo
import io.reactivex.functions.Function
import java.io.File

class YodaCodeCacheManagerGetCodeCacheFilesClosure(
  val hyId: String,
  val offlineDir: String,
  val result: Map<String, File>,
) :
    Function<Long, List<CodeCacheInfo>> {
  override fun apply(t: Long): List<CodeCacheInfo> {
    val patchResult = PatchProxy.applyOneRefs(t, this, YodaCodeCacheManagerGetCodeCacheFilesClosure::class.java, "1")
    if (patchResult !== PatchProxyResult::class.java) {
      return patchResult as List<CodeCacheInfo>
    }
    return YodaCodeCacheManager.checkCodeCacheInfo(hyId, offlineDir, result)
  }
}
