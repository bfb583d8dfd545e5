/*
 * Bridges a callback-based native ad load into a suspended coroutine by resuming the waiting
 * continuation with an AdLoadInfo for the same ad. On error, that AdLoadInfo also carries an
 * AdLoadException. A callback that finds the shared hasResume flag already true returns without
 * resuming.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.exception.AdLoadException
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.business.ad.result.AdLoadInfo
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume

class NativeAdAggregationManagerAwaitLoadClosure2x1(
    val hasResume: AtomicReference<Boolean?>,
    val nativeAd: IBaseNativeAd,
    val cont: CancellableContinuation<in AdLoadInfo>
) : INativeAdLoadListener {

    override fun onAdError(errorCode: Int, errorMsg: String) {
        // 只恢复一次协程
        if (hasResume.get() == true) return
        // Set before resuming so that a later onAdLoad or onAdError sees true and skips a second
        // resume.
        hasResume.set(true)
        val adloadInfo = AdLoadInfo(
            nativeAd,
            false,
            AdLoadException(errorCode, errorMsg)
        )
        cont.resume(adloadInfo)
    }

    override fun onAdLoad() {
        if (hasResume.get() == true) return
        hasResume.set(true)
        // Success path: the result carries no exception, so callers tell success from failure by a
        // null error.
        val adloadInfo = AdLoadInfo(
            nativeAd,
            false,
            null
        )
        cont.resume(adloadInfo)
    }

}
