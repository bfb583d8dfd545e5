/*
 * Starts the ad data request in the caller's scope without waiting and returns the Deferred that
 * AdHelperRequestAdClosure3 awaits later. A missing strategy or model requests type 0.
 */
package com.kwai.theater.component.novel.delegateimpl

import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kwai.theater.framework.core.response.model.AdResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class AdHelperRequestAdDataClosure(
    private val adStrategy: AdStrategy?
) : suspend (CoroutineScope) -> Deferred<AdResultData> {
    override suspend fun invoke(scope: CoroutineScope): Deferred<AdResultData> {
        return scope.async { AdHelper.getAdDataKMP(adStrategy?.model?.type ?: 0) }
    }
}
