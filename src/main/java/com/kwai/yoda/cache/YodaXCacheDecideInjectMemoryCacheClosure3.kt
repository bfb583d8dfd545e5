/*
 * Maps each MatchedResult to Unit by passing it to YodaXCache.injectMemoryCache, using the
 * XCacheInfo captured at construction as the prepare task for every result.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.model.MatchedResult
import com.kwai.yoda.session.logger.webviewload.XCacheInfo

import io.reactivex.functions.Function

internal class YodaXCacheDecideInjectMemoryCacheClosure3(
  private val prepareTask: XCacheInfo
) : Function<MatchedResult, Unit> {

  override fun apply(result: MatchedResult) {
    YodaXCache.injectMemoryCache(result, prepareTask)
  }

}
