/*
 * Turns the callbacks of one native ad load into a suspended coroutine's result. Whichever of
 * onAdLoad or onAdError arrives first resumes the continuation with an AdLoadInfo whose fromCache
 * is false.
 */
package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.exception.AdLoadException
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdLoadListener
import com.kwai.kmp.sdk.business.ad.result.AdLoadInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class AwaitLoadListener(
    private val hasResume: Ref.BooleanRef,
    private val nativeAd: IBaseNativeAd,
    private val cont: CancellableContinuation<AdLoadInfo>
) : INativeAdLoadListener {
    override fun onAdLoad() {
        // The shared flag lets only the first callback resume, because resuming a continuation
        // twice throws.
        if (hasResume.element) return
        hasResume.element = true
        cont.resume(AdLoadInfo(nativeAd, fromCache = false, error = null))
    }

    override fun onAdError(errorCode: Int, errorMsg: String?) {
        if (hasResume.element) return
        hasResume.element = true
        // Errors are returned as a value, not thrown, so the caller checks AdLoadInfo.error.
        cont.resume(
            AdLoadInfo(
                nativeAd,
                fromCache = false,
                error = AdLoadException(errorCode, errorMsg)
            )
        )
    }
}
