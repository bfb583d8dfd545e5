/*
 * Callable that, when run, returns the manager's list of files needing code cache generation for
 * the given id and offline directory.
 */
package com.kwai.yoda.cache.codecache

import com.kwai.yoda.cache.codecache.model.CodeCacheInfo

import java.util.concurrent.Callable

class GenerateCodeCacheInfoCall(
  private val hyId: String,
  private val offlineDir: String
) : Callable<List<CodeCacheInfo>> {

  @Throws(Exception::class)
  override fun call() = YodaCodeCacheManager.getNeedGenerateFilesInfo(hyId, offlineDir)
}
