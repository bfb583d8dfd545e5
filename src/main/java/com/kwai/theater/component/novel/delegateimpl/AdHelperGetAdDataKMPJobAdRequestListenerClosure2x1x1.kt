/*
 * Turns a callback-style ad request into the result of a suspended coroutine: each outcome is
 * reported to NovelMonitor, then resumes the waiting continuation.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.os.SystemClock
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.component.novel.monitor.NovelMonitor
import com.kwai.theater.framework.core.response.model.AdResultData
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.atomic.AtomicReference

class AdHelperGetAdDataKMPJobAdRequestListenerClosure2x1x1(
    private val novelAdType: Int,
    private val continuation: CancellableContinuation<AdResultData?>,
    private val requestTime: AtomicReference<Long?>
) : AdRequestListener<AdResultData> {
    override fun onError(errorCode: Int, msg: String?) {
        NovelMonitor.reportNovelAdRequestFailed(novelAdType, errorCode, msg)
        // A failed request resumes with null rather than throwing.
        continuation.resume(null, null)
    }

    override fun onSuccess(adResultData: AdResultData) {
        // Latency is the elapsed milliseconds since the start, e.g. 1000 stored and success at
        // 1350 reports 350.
        NovelMonitor.reportNovelAdRequestSuccess(novelAdType, (SystemClock.elapsedRealtime() - requestTime.get()!!).toInt())
        continuation.resume(adResultData, null)
    }
}
