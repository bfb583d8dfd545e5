/*
 * Builds danmaku item view delegates ahead of use on a background scheduler and keeps them in a
 * thread-safe queue. Callers check hasPrepared and then take delegates one at a time with
 * getViewDelegate.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder

import android.view.LayoutInflater
import com.kwai.library.infinity.DanmakuView
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.framework.core.logging.AppEnv
import io.reactivex.Completable
import java.util.concurrent.LinkedBlockingQueue

object InfinityDanmakuItemViewPreloader {
    private val preloadViews : LinkedBlockingQueue<BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>> =
        LinkedBlockingQueue()

    /**
     * Removes and returns the oldest prepared delegate, or null when none is ready, so each
     * delegate is handed out only once.
     */
    fun getViewDelegate(index: Int): BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>? =
        preloadViews.poll()

    fun hasPrepared(): Boolean = preloadViews.isNotEmpty()

    @Synchronized
    fun prepare() {
        doPrepare()
    }

    private fun doPrepare() {
        // The work runs on KwaiSchedulers.ASYNC, so prepare returns before any view exists.
        // hasPrepared turns true once the first offer lands, and each call adds another batch to
        // the queue.
        Completable.fromRunnable {
            // This always evaluates to 30: 30 < 30 is false, so takeIf yields null and the elvis
            // falls back to MAX_PRELOAD_SIZE.
            val prepareSize = MAX_PRELOAD_SIZE.takeIf { it < MAX_PRELOAD_SIZE } ?: MAX_PRELOAD_SIZE
            for (index in 0 until prepareSize) {
                val context = AppEnv.getAppContext()
                val danmakuView = DanmakuView(context)
                val layoutInflater = LayoutInflater.from(context)
                val viewDelegate = DanmakuNormalOptItemViewDelegate(danmakuView, layoutInflater)
                preloadViews.offer(viewDelegate)
            }
        }.subscribeOn(KwaiSchedulers.ASYNC).subscribe({
        }, {
        })
    }

    private const val MAX_PRELOAD_SIZE = 30
}
