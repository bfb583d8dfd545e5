/*
 * Maps each matched result from an Rx stream to Unit, passing it with the held load info to
 * YodaXCache.injectMatchResult, which apply reaches through onMatchResult.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.offline.model.MatchedResult
import com.kwai.yoda.session.logger.webviewload.WebViewLoadInfo2

import io.reactivex.functions.Function

class MatchResultMapper(private val loadInfo: WebViewLoadInfo2) : Function<MatchedResult, Unit> {
    fun onMatchResult(matchResult: MatchedResult) {
        YodaXCache.injectMatchResult(matchResult, loadInfo)
    }

    override fun apply(t: MatchedResult) {
        onMatchResult(t)
    }
}
