/*
 * Adapts a match result stream to YodaXCache: each result is passed to handleMatchResult together
 * with the XCacheInfo fixed at construction, and the function returns Unit.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.model.MatchResult
import com.kwai.yoda.session.logger.webviewload.XCacheInfo

import io.reactivex.functions.Function

internal class MatchResultHandler(private val cacheInfo: XCacheInfo) :
  Function<MatchResult, kotlin.Unit> {

  fun handleMatchResult(result: MatchResult) {
    YodaXCache.instance.handleMatchResult(result, cacheInfo)
  }

  override fun apply(t: MatchResult) {
    handleMatchResult(t)
  }
}
