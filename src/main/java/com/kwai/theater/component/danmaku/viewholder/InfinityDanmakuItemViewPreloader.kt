/*
 * Process-wide queue of prebuilt danmaku delegates, filled off the main thread so the pool can
 * take a ready delegate instead of inflating one. prepare() schedules the fill, hasPrepared()
 * reports whether anything is queued, and getViewDelegate() removes one delegate at a time.
 */
package com.kwai.theater.component.danmaku.viewholder

import android.view.LayoutInflater
import com.kwai.library.infinity.DanmakuView
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.framework.core.logging.AppEnv
import io.reactivex.Completable
import java.util.concurrent.LinkedBlockingQueue

internal object InfinityDanmakuItemViewPreloader {

    private const val MAX_PRELOAD_SIZE = 30
    private val preloadViews: LinkedBlockingQueue<BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>> =
        LinkedBlockingQueue<BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>>()

    private fun doPrepare() {
        Completable.fromRunnable {
            // takeIf never passes for 30 < 30, so maxSize is always 30. Each prepare() call adds
            // 30 more, however many are already queued.
            val maxSize = MAX_PRELOAD_SIZE.takeIf { it < MAX_PRELOAD_SIZE } ?: MAX_PRELOAD_SIZE
            repeat(maxSize) {
                val context = AppEnv.getAppContext()
                val delegate = DanmakuNormalOptItemViewDelegate(
                    DanmakuView(context),
                    LayoutInflater.from(context)
                )
                preloadViews.offer(delegate)
            }
        }.subscribeOn(KwaiSchedulers.ASYNC).subscribe({}, {})
    }

    /**
     * The lock covers only scheduling the fill, not the background work, so fills started by
     * separate calls can overlap.
     */
    @Synchronized
    fun prepare() {
        doPrepare()
    }

    fun hasPrepared(): Boolean {
        // This is true as soon as one delegate is queued, even while a fill is still running.
        return preloadViews.size > 0
    }

    fun getViewDelegate(type: Int): BaseDanmakuItemViewDelegate<InfinityDanmakuItemData>? {
        // The type is ignored. Any queued delegate is returned, or null when the queue is empty.
        return preloadViews.poll()
    }
}
