/*
 * Takes the list of files that need a code cache and hands the whole list to
 * YodaCodeCacheManager.startCodeCacheGenerateService, without filtering it.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.cache.codecache.model.CodeCacheInfo
import io.reactivex.functions.Consumer

object YodaCodeCacheManagerGenerateCodeCacheClosure2 : Consumer<List<CodeCacheInfo>> {
  override fun accept(t: List<CodeCacheInfo>) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerGenerateCodeCacheClosure2::class.java, "1")) {
      return
    }
    YodaCodeCacheManager.startCodeCacheGenerateService(t)
  }
}
