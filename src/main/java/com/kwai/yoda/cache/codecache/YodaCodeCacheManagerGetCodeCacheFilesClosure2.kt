/*
 * Receives a list of code cache entries, logs a debug line, then passes the whole list to
 * YodaCodeCacheManager.startCodeCacheGenerateService. The log line is written before the service
 * is started.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.robust.PatchProxy
import com.kwai.yoda.cache.codecache.model.CodeCacheInfo
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

object YodaCodeCacheManagerGetCodeCacheFilesClosure2 : Consumer<List<CodeCacheInfo>> {
  override fun accept(t: List<CodeCacheInfo>) {
    if (PatchProxy.applyVoidOneRefs(t, this, YodaCodeCacheManagerGetCodeCacheFilesClosure2::class.java, "1")) {
      return
    }
    YodaLogcat.d("YodaCodeCache", "getCodeCacheFiles: generateMissingCache success")
    YodaCodeCacheManager.startCodeCacheGenerateService(t)
  }
}
