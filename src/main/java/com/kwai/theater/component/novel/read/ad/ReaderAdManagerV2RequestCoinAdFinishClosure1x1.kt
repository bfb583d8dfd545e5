/*
 * Handles a finished coin ad: it shows the response's toast if there is one. It then starts an
 * ad-free window of adBlockTime seconds, where a missing value gives 0 and ends the window now.
 * Last, it clears all ads and notifies listeners.
 */
package com.kwai.theater.component.novel.read.ad

import android.os.SystemClock
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kwai.theater.component.model.request.novel.NovelAdFinishResponse

object ReaderAdManagerV2RequestCoinAdFinishClosure1x1 : (NovelAdFinishResponse) -> Unit {
    override fun invoke(resp: NovelAdFinishResponse) {
        resp?.toast?.let {
            ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast(it)
        }
        ReaderAdManagerV2.freeEndTimeStamp = (resp.adBlockTime ?: 0L) * 1000 + SystemClock.elapsedRealtime()
        ReaderAdManagerV2.clearAllAd()
        ReaderAdManagerV2.listeners.forEach { it.onClearAllAd() }
    }

}
