/*
 * Adapts YodaXCache.injectMemoryCache to an RxJava Function, injecting each incoming MatchedResult
 * into memory cache along with the XCacheInfo given at construction.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.model.MatchedResult
import com.kwai.yoda.session.logger.webviewload.XCacheInfo

import io.reactivex.functions.Function

internal class DecideInjectMemoryCacheFunction(
    val prepareTask: XCacheInfo,
) : Function<MatchedResult, Unit> {
    override fun apply(result: MatchedResult) {
        YodaXCache.injectMemoryCache(result, prepareTask)
    }
}
