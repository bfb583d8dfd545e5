/*
 * Consumer that hands each received list of code cache infos straight to the manager to start the
 * generate service.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.cache.codecache.model.CodeCacheInfo

import io.reactivex.functions.Consumer

object GenerateCodeCacheStartConsumer : Consumer<List<CodeCacheInfo>> {

  @Throws(Exception::class)
  override fun accept(it: List<CodeCacheInfo>) {
    YodaCodeCacheManager.startCodeCacheGenerateService(it)
  }
}
