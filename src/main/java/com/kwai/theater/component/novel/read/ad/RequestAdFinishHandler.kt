/*
 * Handles an ad finish response for one request type by toasting its title and logging.
 */
package com.kwai.theater.component.novel.read.ad

import android.os.SystemClock
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kwai.theater.component.novel.read.ad.model.AdFinishResponse

class RequestAdFinishHandler(private val requestAdType: Int) : (AdFinishResponse) -> Unit {

    override fun invoke(it: AdFinishResponse) {
        ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast(it.title)
        LogUtils.d("ReaderAdManagerV2", "requestAdFinish success, requestAdType: $requestAdType")
        // Only the FREE type changes state. leftDuration is added as-is to elapsedRealtime, so it
        // is taken in milliseconds, and 60000 blocks ads for one minute. All ads are then cleared
        // and listeners notified; other types only toast and log.
        if (requestAdType == ReaderAdManagerV2.FREE.requestAdType) {
            ReaderAdManagerV2.freeEndTimeStamp = SystemClock.elapsedRealtime() + it.leftDuration
            ReaderAdManagerV2.clearAllAd()
            ReaderAdManagerV2.listeners.forEach { listener ->
                listener.onClearAllAd()
            }
        }
    }
}
