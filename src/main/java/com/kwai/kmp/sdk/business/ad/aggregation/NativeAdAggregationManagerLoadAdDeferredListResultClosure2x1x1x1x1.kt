/*
 * Adapter that runs a parameterless suspend load function where a suspend (CoroutineScope) lambda
 * is expected, ignoring the scope.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import kotlinx.coroutines.CoroutineScope

class NativeAdAggregationManagerLoadAdDeferredListResultClosure2x1x1x1x1(
    val realLoadFunc: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        realLoadFunc()
    }
}
