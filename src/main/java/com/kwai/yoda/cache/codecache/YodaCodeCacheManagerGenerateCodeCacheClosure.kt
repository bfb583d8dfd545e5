/*
 * Captures a hyId and its offline directory path. When called, it asks YodaCodeCacheManager which
 * files under that directory still need a code cache and returns that list.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.cache.codecache.model.CodeCacheInfo
import java.util.concurrent.Callable

class YodaCodeCacheManagerGenerateCodeCacheClosure(val hyId: String, val offlineDir: String) :
    Callable<List<CodeCacheInfo>> {
  override fun call(): List<CodeCacheInfo> {
    val patchResult = PatchProxy.apply(this, YodaCodeCacheManagerGenerateCodeCacheClosure::class.java, "1")
    if (patchResult !== PatchProxyResult::class.java) {
      return patchResult as List<CodeCacheInfo>
    }
    return YodaCodeCacheManager.getNeedGenerateFilesInfo(hyId, offlineDir)
  }
}
