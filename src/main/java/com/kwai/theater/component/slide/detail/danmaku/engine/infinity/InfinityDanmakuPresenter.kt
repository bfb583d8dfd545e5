/*
 * Adapts the DanmakuView contract onto the infinity player wrapper and builds the view tree: a
 * danmaku view nested in a mask view, which is added to the container layout. getView must run
 * before getController, because the engine is only built once a danmaku view exists. Time calls go
 * straight to the player, and seekTo skips jumps under 500 ms. The player's item callbacks pass
 * through itemListener, which unwraps each item to its Barrage and forwards it to whatever
 * listener is currently set. The orientation listener re-seeks to the environment's play time when
 * visibility changes during playback.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.kwai.library.infinity.ui.DanmakuItemHolder
import com.kwai.library.infinity.ui.ItemInformation
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.danmaku.data.DanmakuItemAdapter
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuDisplay
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuLayout
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuReleasable
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuSwitchCallback
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuView
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuListener
import com.kwai.theater.component.slide.detail.danmaku.mask.DanmakuMaskView
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuTextMeasure
import com.velbeno.utility.Utils
import kotlin.math.abs

class InfinityDanmakuPresenter(
    val dmc: DanmakuEnvironment,
    val container: DanmakuLayout,
    val callback: DanmakuReleasable,
    val danmakuPlayer: InfinityDanmakuPlayerWrapper
) : DanmakuView, View.OnAttachStateChangeListener {
    var danmakuView : com.kwai.library.infinity.DanmakuView? = null
    var controller: DanmakuDisplay? = null
    private val context: Context
        get() = dmc.context
    var maskView: DanmakuMaskView? = null

    /**
     * The danmaku view is placed inside the mask, and the mask inside the container. Each call
     * builds a new mask and adds the orientation listener again, but an already created danmaku
     * view is reused.
     */
    override fun getView(): View {
        val maskView = DanmakuMaskView(context)
        maskView.autoScaleMaskByVisibleRect = false
        danmakuView = createDanmakuView(maskView)
        attachView(container, maskView)
        this.maskView = maskView
        container.danmakuOrientationListeners.add(orientationListener)
        // Returns the inner danmaku view, not the mask that was attached to the container.
        return danmakuView as View
    }

    override fun updateTime(time: Long, isSeek: Boolean) {
        danmakuPlayer.seekTime(time, isSeek)
    }

    /**
     * The ratio goes to the player's speed limit; the view's alpha is left as it is.
     */
    override fun setAlpha(ratio: Float) {
        danmakuPlayer.limitSpeed(ratio)
    }

    override fun getController(): DanmakuDisplay {
        // The engine is created once and cached. applyDensityScale runs only inside the let, where
        // danmakuView is known to be non-null.
        if (controller == null) {
            danmakuView?.let {
                controller = InfinityDanmakuEngine(danmakuPlayer, dmc, container)
                applyDensityScale()
            } ?: run {
                throw IllegalStateException("danmakuView not init !!!")
            }
        }
        return controller as DanmakuDisplay
    }

    var listener: DanmakuListener? = null
    override fun setViewListener(listener: DanmakuListener?) {
        this.listener = listener
        // Passing null unregisters itemListener from the player, and any other value registers it.
        if (listener == null) {
            danmakuPlayer.removeListener(itemListener)
        } else {
            danmakuPlayer.addListener(itemListener)
        }
    }

    /**
     * The visible flag is ignored. The attach listener is dropped and the listener is cleared.
     * itemListener stays registered with the player, but its callbacks now do nothing because
     * listener is null.
     */
    override fun setViewVisible(visible: Boolean) {
        danmakuView?.removeOnAttachStateChangeListener(this)
        this.listener = null
    }

    /**
     * This fires because createDanmakuView registers the presenter as the view's attach listener.
     */
    override fun onViewAttachedToWindow(v: View?) {
        callback.release()
    }

    override fun onViewDetachedFromWindow(v: View?) {
    }

    override fun setDelay(delay: Long) {
        danmakuPlayer.setPlayTime(delay)
    }

    override fun seekTo(millis: Long, forceUpdate: Boolean) {
        // Example: if the current time is 10000 and millis is 10400, the gap is 400 and no seek
        // happens; at 10500 the gap is 500 and the player seeks.
        if (abs(millis - danmakuPlayer.currentTime) >= 500) {
            danmakuPlayer.seekTime(millis, forceUpdate)
        }
    }

    var index = -1
    /**
     * The two -1 values are MATCH_PARENT for width and height. An attached parent gets the add
     * through Utils.runOnUiThread, so the add may happen after getView has returned.
     */
    fun attachView(parent: ViewGroup, view: View) {
        if (parent.isAttachedToWindow) {
            Utils.runOnUiThread { parent.addView(view, -1, -1) }
        } else {
            parent.addView(view, -1, -1)
        }
    }

    fun createDanmakuView(
        parent: ViewGroup
    ): com.kwai.library.infinity.DanmakuView {
        val context = parent.context

        // Only a newly built view gets the resource id and the attach listener, so a reused view
        // is not registered twice.
        val view = this.danmakuView ?: MainThreadInfinityView(context).apply {

            id = SlideDetailResourceIds.danmaku_view
            addOnAttachStateChangeListener(this@InfinityDanmakuPresenter)
        }

        view.isEnabled = true
        (view.parent as? ViewGroup)?.removeView(view)
        parent.addView(view, -1, -1)
        return view
    }

    val orientationListener = object : DanmakuSwitchCallback {
        override fun onVisibilityChanged(visible: Boolean) {
            // Nothing happens while paused; during playback the player is re-synced to the current
            // play time.
            if (dmc.isPlaying) {
                onRefresh()
                seekTo(dmc.curPlayTime)
            }
        }
    }
    fun onRefresh() {
    }

    fun applyDensityScale() {
        // The text measure scale is fixed at 1.125 for the danmaku view's context. The !! holds
        // because this is only called from getController after the null check.
        DanmakuTextMeasure.updateScale(danmakuView!!.context, 1.125f)
    }
    var itemListener: DanmakuItemHolder<DanmakuItemAdapter> = object : DanmakuItemHolder<DanmakuItemAdapter>() {
        override fun onHide(item: DanmakuItemAdapter) {
            val barrage = item.businessData

            listener?.onItemHide(barrage)
        }

        override fun onShow(item: DanmakuItemAdapter) {
            val barrage = item.businessData
            listener?.onItemShow(barrage)
        }

        override fun onProgress(item: DanmakuItemAdapter, information: ItemInformation) {
            val barrage = item.businessData

            listener?.onItemProgress(barrage, information.duration)
        }

        override fun onPreDraw(items: List<DanmakuItemAdapter>) {
            listener?.let {
                // The list is sized in advance and keeps the order of the drawn items.
                it.onPreDraw(ArrayList<Barrage>(items.size).apply {
                    val iterator = items.iterator()
                    while (iterator.hasNext()) {
                        this.add(iterator.next().businessData)
                    }
                })
            }
        }
    }

    companion object
}
