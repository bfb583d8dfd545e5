/*
 * Consumer that takes a list of code cache infos, logs success at debug level, and passes the
 * whole list unchanged to the manager to start the generate service.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.cache.codecache.model.CodeCacheInfo
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

object CodeCacheFilesGenerateConsumer : Consumer<List<CodeCacheInfo>> {

  @Throws(Exception::class)
  override fun accept(it: List<CodeCacheInfo>) {
    YodaLogcat.d("YodaCodeCache", "getCodeCacheFiles: generateMissingCache success")
    YodaCodeCacheManager.startCodeCacheGenerateService(it)
  }
}
