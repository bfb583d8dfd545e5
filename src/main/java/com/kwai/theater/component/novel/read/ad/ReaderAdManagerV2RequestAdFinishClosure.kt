/*
 * Handles a successful ad-finish response: it shows the response title as a toast through the app
 * delegate, then acts further only when the request type is FREE's.
 */
package com.kwai.theater.component.novel.read.ad

import android.os.SystemClock
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kwai.theater.component.novel.read.ad.model.AdFinishResponse

class ReaderAdManagerV2RequestAdFinishClosure(private val requestAdType: Int) :
    (AdFinishResponse) -> Unit {
    override fun invoke(response: AdFinishResponse) {
        ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast(response.title)
        LogUtils.d("ReaderAdManagerV2", "requestAdFinish success, requestAdType: $requestAdType")
        when (requestAdType) {
            ReaderAdManagerV2.FREE.requestAdType -> {
                // leftDuration is added to the millisecond elapsed-realtime clock without the
                // times-1000 scaling used for adBlockTime elsewhere, so it is taken as
                // milliseconds: e.g. 60000 at clock 1000 ends the ad-free window at 61000.
                ReaderAdManagerV2.freeEndTimeStamp = response.leftDuration + SystemClock.elapsedRealtime()
                ReaderAdManagerV2.clearAllAd()
                // Listeners are told only after the manager's own ads are cleared.
                ReaderAdManagerV2.listeners.forEach { it.onClearAllAd() }
            }
            else -> {
                // 不处理
            }
        }
    }

}
