/*
 * Handles a coin ad finish response: it shows the toast if there is one, blocks ads until the
 * returned block time ends, then clears all ads and notifies each listener.
 */
package com.kwai.theater.component.novel.read.ad

import android.os.SystemClock
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kwai.theater.component.model.request.novel.NovelAdFinishResponse

object CoinAdFinishHandler : (NovelAdFinishResponse) -> Unit {

    override fun invoke(it: NovelAdFinishResponse) {

        it?.toast?.let {
            ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast(it)
        }

        // A null adBlockTime gives 0, which makes the block end now.
        ReaderAdManagerV2.freeEndTimeStamp =
            SystemClock.elapsedRealtime() + 1000 * (it.adBlockTime ?: 0)
        ReaderAdManagerV2.clearAllAd()
        ReaderAdManagerV2.listeners.forEach { listener ->
            listener.onClearAllAd()
        }
    }
}
