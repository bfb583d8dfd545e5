/*
 * Applies a RenderResult to item view delegates on the main thread. Depending on each wrapper's
 * state, it attaches, draws, hides or detaches it. The last applied result is kept, and items
 * present in it but missing from the new frame are detached by comparing per-item renderGeneration
 * stamps. Retainer and visibility generations in each result are checked against the config so
 * that stale results are dropped. A perf counter and a warning log record passes that take longer
 * than 20 ms.
 */
package com.kwai.library.infinity.render

import android.os.SystemClock
import android.util.Log

import androidx.annotation.MainThread

import com.kwai.library.infinity.data.DanmakuItem
import com.kwai.library.infinity.ecs.DanmakuContext
import com.kwai.library.infinity.ext.isOutside
import com.kwai.library.infinity.ext.Trace
import com.kwai.library.infinity.render.delegate.DanmakuItemViewDelegateState

class BaseDanmakuRenderer {

    lateinit var danmakuContext: DanmakuContext

    private var lastRenderResult: RenderResult? = null
    private var lastDrawTime: Long = 0L

    /**
     * Schedules a detach through postDetach only for ATTACHED wrappers, so items without a wrapper
     * or already detached are left alone.
     */
    private fun postDetachItem(item: DanmakuItem) {
        val wrapper = item.drawState.itemViewDelegateWrapper
        if (wrapper != null && wrapper.delegate.state == DanmakuItemViewDelegateState.ATTACHED) {
            wrapper.postDetach()
        }
    }

    /**
     * Same guard as postDetachItem but detaches immediately; it is used only when the retainer
     * generation changed.
     */
    private fun detachItem(item: DanmakuItem) {
        val wrapper = item.drawState.itemViewDelegateWrapper
        if (wrapper != null && wrapper.delegate.state == DanmakuItemViewDelegateState.ATTACHED) {
            wrapper.detach()
        }
    }

    /**
     * BIND or DETACHED wrappers are scheduled to attach and ATTACHED ones are redrawn, and both
     * stamp the item with this frame's generation so the cleanup pass in render keeps them.
     */
    private fun renderItem(item: DanmakuItem, renderGeneration: Int) {
        val wrapper = item.drawState.itemViewDelegateWrapper ?: return
        when (wrapper.delegate.state) {
            DanmakuItemViewDelegateState.BIND,
            DanmakuItemViewDelegateState.DETACHED -> {
                wrapper.postAttach()
                item.renderGeneration = renderGeneration
            }

            DanmakuItemViewDelegateState.ATTACHED -> {
                wrapper.draw()
                item.renderGeneration = renderGeneration
            }

            else -> {
                Log.e(TAG, "Inconsistent state when draw state: ${wrapper.delegate.state} id: ${item.data.danmakuId} " +
                    "content: ${item.data.content}")
            }
        }
    }

    /**
     * Hides the view but leaves the wrapper ATTACHED, unlike the detach helpers.
     */
    private fun invisibleItem(item: DanmakuItem) {
        val wrapper = item.drawState.itemViewDelegateWrapper ?: return
        if (wrapper.delegate.state == DanmakuItemViewDelegateState.ATTACHED) {
            wrapper.setVisibility(false)
        }
    }

    @MainThread
    fun render(renderResult: RenderResult) {
        val startTime = SystemClock.elapsedRealtime()
        // Time since the previous render start, reported only in the overload log.
        val interval = startTime - lastDrawTime
        val config = danmakuContext.config

        // Result belongs to an outdated retainer: detach what the previous frame showed.
        if (renderResult.retainerGeneration != config.retainerGeneration) {
            lastRenderResult?.let {
                // The stored result is detached only when it also carries an old retainer
                // generation. For example, with config at 3, a last result at 2 is detached, while
                // one already at 3 is kept.
                if (it.retainerGeneration != config.retainerGeneration) {
                    it.renderItems.forEach { item ->
                        detachItem(item)
                    }
                }
            }
            return
        }

        // With visibility off, the previous frame's items are hidden and lastRenderResult is not
        // replaced, so they are still tracked for later cleanup.
        if (!config.visibility) {
            lastRenderResult?.renderItems?.forEach { item ->
                invisibleItem(item)
            }
            return
        }

        // A result computed before the latest visibility change is skipped without touching any
        // item.
        if (renderResult.visibilityGeneration != config.visibilityGeneration) {
            return
        }

        Trace.begin("RenderSystem_draw")
        val curRenderGeneration = renderResult.renderGeneration
        for (item in renderResult.renderItems) {
            // Items whose wrapper is missing or not valid for render are skipped and keep their
            // old generation stamp.
            if (item.drawState.itemViewDelegateWrapper?.validForRender() != true) {
                continue
            }
            // Items outside the display window at the timer's current time are scheduled for
            // detach instead of drawn.
            if (item.isOutside(danmakuContext.timer.currentTimeMillis)) {
                postDetachItem(item)
                continue
            }
            if (!item.drawState.visibility) {
                continue
            }
            renderItem(item, curRenderGeneration)
        }

        // Items of the previous frame that were not rendered in this one get detached.
        lastRenderResult?.let {
            // For example, with the last result at generation 7 and the current one at 8, an item
            // rendered again now carries 8 and stays, while one still at 7 is detached. If both
            // results share a generation, nothing is detached.
            if (it.renderGeneration != curRenderGeneration && !it.renderItems.isEmpty()) {
                it.renderItems.forEach { item ->
                    if (item.renderGeneration != curRenderGeneration) {
                        postDetachItem(item)
                    }
                }
            }
        }

        lastRenderResult = renderResult

        danmakuContext.perfModel.increaseTotalDrawCount()

        val cost = SystemClock.elapsedRealtime() - startTime
        // OVERLOAD_INTERVAL is in milliseconds, matching elapsedRealtime, so for example a 25 ms
        // pass counts as overloaded.
        if (cost > OVERLOAD_INTERVAL) {
            danmakuContext.perfModel.increaseOverloadDrawCount()
            Log.w("DanmakuEngine", "[RenderSystem][DRAW] OVERLOAD! interval: $interval, cost: $cost")
        }

        lastDrawTime = startTime
        Trace.end()
    }

    companion object {
        private const val TAG = "BaseDanmakuRenderer"

        private const val OVERLOAD_INTERVAL = 20
    }
}
