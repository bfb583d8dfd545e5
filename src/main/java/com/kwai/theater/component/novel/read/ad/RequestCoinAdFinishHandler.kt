/*
 * Handles a successful reward-finish response. It shows the server's toast if one is given,
 * restarts the ad-free cooldown from adBlockTime seconds (a missing value ends the cooldown at
 * once), resets the ad state, and then tells every registered ad listener that the ad closed.
 */
package com.kwai.theater.component.novel.read.ad

import android.os.SystemClock
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kwai.theater.component.model.request.novel.NovelAdFinishResponse
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.adListeners
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.resetAll
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.setAdCooldownEnd

/**
 * 接口请求成功处理模块
 */
object RequestCoinAdFinishHandler :
    (NovelAdFinishResponse) -> Unit {

    override fun invoke(response: NovelAdFinishResponse) {
        response?.toast?.let {
            ReaderConfig.getDelegate(OnAppDelegate::class.java)?.showToast(
                it
            )
        }
        //重置下免广告时间
        setAdCooldownEnd(SystemClock.elapsedRealtime() + (response.adBlockTime ?: 0L) * 1000)
        //重置当前广告逻辑
        resetAll()
        // Listeners are called after resetAll, so they already see the reset state when onAdClosed
        // runs.
        adListeners.forEach {
            it.onAdClosed()
        }
    }
}
