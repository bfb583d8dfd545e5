/*
 * Adapts the infinity DanmakuView engine to the app's IDanmakuView contract. initDanmakuView
 * builds a DanmakuMaskLayout that wraps a DanmakuView and adds it to the container. Seek, alpha,
 * visibility and progress calls are forwarded to InfinityDanmakuPlayerWrapper.
 * obtainDanmakuContext needs initDanmakuView to have run first, because it throws while no view
 * exists. The player's per-item events are converted to business data and passed to whichever
 * DanmakuOnShowListener is currently set. Orientation and size events from the container cause a
 * resync only while the manager context reports it is running.
 */
package com.kwai.theater.component.danmaku.engine.infinity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.DanmakuItemData
import com.kwai.library.infinity.DanmakuView
import com.kwai.library.infinity.ui.DanmakuInformation
import com.kwai.library.infinity.ui.DanmakuListener
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuContainerFrameLayout
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.danmaku.engine.DanmakuOrientationListener
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuViewCallBack
import com.kwai.theater.component.danmaku.engine.IDanmakuContext
import com.kwai.theater.component.danmaku.engine.IDanmakuView
import com.kwai.theater.component.danmaku.listener.DanmakuOnShowListener
import com.kwai.theater.component.danmaku.mask.DanmakuMaskLayout
import com.kwai.theater.component.danmaku.view.DanmakuSpeedConstraintHelper
import com.kwai.theater.component.slide.base.R
import com.velbeno.utility.Utils
import kotlin.math.abs

class InfinityDanmakuViewWrapper(
    private val dmc: DanmakuManagerContext,
    private val container: DanmakuContainerFrameLayout,
    private val callback: DanmakuViewCallBack,
    private val danmakuPlayer: InfinityDanmakuPlayerWrapper
) : IDanmakuView, View.OnAttachStateChangeListener {
    private var danmakuMaskLayout: DanmakuMaskLayout? = null
    private var danmakuView: DanmakuView? = null
    private var danmakuContext: IDanmakuContext? = null
    private var mOnDanmakuShownListener: DanmakuOnShowListener? = null

    /**
     * -1 means no width is recorded yet, so the first non-full onSizeChange always passes the
     * width check; updateDanmakuContext resets it to -1 so the next size event is applied again.
     */
    private var lastScreenWidth = -1

    /**
     * Once the container is in a window, the add is posted through Utils.runOnUiThread; before
     * that it is added directly. The -1, -1 arguments are MATCH_PARENT for width and height.
     */
    private fun attachToContainer(container: ViewGroup, view: View) {
        if (container.isAttachedToWindow) {
            Utils.runOnUiThread {
                container.addView(view, -1, -1)
            }
        } else {
            container.addView(view, -1, -1)
        }
    }

    /**
     * Reuses the view held in danmakuView when there is one, so the attach listener is registered
     * only when a new view is created. The view is removed from its current parent before being
     * added to the new one, because Android refuses to add a child that still has a parent.
     */
    private fun createDanmakuView(parent: ViewGroup): DanmakuView {
        val context = parent.context
        var view: DanmakuView? = danmakuView
        if (view == null) {
            view = InfinityDanmakuView(context)
            view.id = R.id.infinity_danmaku_view
            view.addOnAttachStateChangeListener(this)
        }
        view.isEnabled = true
        val viewParent = view.parent
        (viewParent as? ViewGroup)?.removeView(view)
        parent.addView(view, -1, -1)
        return view
    }

    private val config: DanmakuConfig
        get() = dmc.config

    private val context: Context
        get() = dmc.mContext

    /**
     * Applies a fixed text scale of 1.125 through the helper, using the view's context; the !!
     * requires danmakuView to be set, which obtainDanmakuContext checks before calling this.
     */
    private fun initScrollSpeedConstraint() {
        DanmakuSpeedConstraintHelper.updateTextScale(danmakuView!!.context, 1.125f)
    }

    private fun updateDanmakuWidth() {

    }

    override fun forceSeekTo(positionMs: Long, mayInvalidateCache: Boolean) {
        danmakuPlayer.seekTo(positionMs, mayInvalidateCache)
    }

    override fun getAlpha(): Float {
        return danmakuPlayer.alpha
    }

    override fun getViewAlpha(): Float {
        return container.alpha
    }

    override fun hide(keepRunning: Boolean) {
        Utils.runOnUiThread {
            container.setVisibility(View.INVISIBLE)
            danmakuPlayer.setVisibility(false)
        }
    }

    /**
     * The view is created inside the mask layout and stored before the mask layout goes into the
     * container, so later mask setters and updateDanmakuContext find both fields set.
     */
    override fun initDanmakuView(): View {
        val danmakuMaskLayout = DanmakuMaskLayout(context)
        danmakuMaskLayout.setAutoScaleMaskByVisibleRect(false)
        val danmakuView = createDanmakuView(danmakuMaskLayout)
        this.danmakuView = danmakuView
        attachToContainer(container, danmakuMaskLayout)
        this.danmakuMaskLayout = danmakuMaskLayout
        container.danmakuOrientationListeners.add(orientationChangeListener)
        return danmakuView
    }

    override fun invalidateDanmaku(id: String, immediately: Boolean) {

    }

    /**
     * Clearing the show listener makes any later player callbacks on mDanmakuListener do nothing,
     * because each of them reads this field at call time.
     */
    override fun onDestroy(clearAnimation: Boolean) {
        danmakuView?.removeOnAttachStateChangeListener(this)
        container.danmakuOrientationListeners.remove(orientationChangeListener)
        mOnDanmakuShownListener = null
    }

    /**
     * Each attach of the danmaku view to a window reports prepared to the callback, so this can
     * fire more than once.
     */
    override fun onViewAttachedToWindow(view: View?) {
        callback.prepared()
    }

    override fun onViewDetachedFromWindow(view: View?) {

    }

    /**
     * Created lazily and only once; later updates do not replace it. Before initDanmakuView it
     * throws instead of building a context with no view.
     */
    override fun obtainDanmakuContext(): IDanmakuContext {
        if (danmakuContext == null) {
            if (danmakuView == null) {
                throw IllegalStateException("danmakuView not init !!!")
            }
            danmakuContext = InfinityDanmakuContextWrapper(danmakuPlayer, dmc, container)
            initScrollSpeedConstraint()
        }
        return danmakuContext!!
    }

    override fun seekTo(positionMs: Long, mayInvalidateCache: Boolean) {
        // Requests within 500 ms of the player's current time are ignored; for example, at
        // currentTime 10000 a seek to 10300 (difference 300) is skipped, while 10600 goes through.
        // forceSeekTo skips this check.
        if (abs(positionMs - danmakuPlayer.currentTime) < 500) {
            return
        }
        danmakuPlayer.seekTo(positionMs, mayInvalidateCache)
    }

    override fun setAlpha(alpha: Float) {
        danmakuPlayer.setAlpha(alpha)
    }

    /**
     * A null listener unregisters the shared player listener, and any non-null listener registers
     * it. Replacing one listener with another therefore registers mDanmakuListener again.
     */
    override fun setDanmakuShowListener(listener: DanmakuOnShowListener?) {
        mOnDanmakuShownListener = listener
        if (listener == null) {
            danmakuPlayer.unregisterListener(mDanmakuListener)
        } else {
            danmakuPlayer.registerListener(mDanmakuListener)
        }
    }

    override fun setFixTopOffsetRate(rate: Float) {
        danmakuMaskLayout?.setFixTopOffsetRate(rate)
    }

    override fun setMaskDebug(debug: Boolean) {
        danmakuMaskLayout?.setMaskDebug(debug)
    }

    override fun setMaskScale(maskScale: Float) {
        danmakuMaskLayout?.setMaskScale(maskScale)
    }

    override fun setMaxAlpha(maxAlpha: Float) {
        danmakuPlayer.setMaxAlpha(maxAlpha)
    }

    override fun setViewAlpha(alpha: Float) {
        Utils.runOnUiThread {
            container.setAlpha(alpha)
        }
    }

    override fun show() {
        Utils.runOnUiThread {
            container.setVisibility(View.VISIBLE)
            danmakuPlayer.setVisibility(true)
        }
    }

    override fun syncProgress(progressMs: Long) {
        danmakuPlayer.syncProgress(progressMs)
    }

    /**
     * After the base update, the view is re-enabled on the UI thread. If the context is running,
     * the view is re-parented into the mask layout, which requires initDanmakuView to have run
     * because of the !!.
     */
    override fun updateDanmakuContext(dmc: DanmakuManagerContext) {
        super.updateDanmakuContext(dmc)
        lastScreenWidth = -1
        Utils.runOnUiThread {
            danmakuView?.isEnabled = true
            if (dmc.isRunning) {
                createDanmakuView(danmakuMaskLayout!!)
            }
        }
    }

    override fun updateDanmakuMaskPath() {
        danmakuMaskLayout?.updateDanmakuMaskPath()
    }

    /**
     * Registered in initDanmakuView and removed in onDestroy; events are acted on only while
     * dmc.isRunning.
     */
    private val orientationChangeListener: DanmakuOrientationListener =
        object : DanmakuOrientationListener {
            override fun onOrientationChange(portrait: Boolean) {
                if (dmc.isRunning) {
                    updateDanmakuWidth()
                    seekTo(dmc.currentPlayerTime)
                }
            }

            override fun onSizeChange(width: Int, height: Int, full: Boolean) {
                // Full-screen size events and repeats of the same width are ignored; only a new
                // non-full width is recorded and applied.
                if (dmc.isRunning && lastScreenWidth != width && !full) {
                    lastScreenWidth = width
                    updateDanmakuWidth()
                }
            }
        }

    /**
     * Every callback casts the engine item to InfinityDanmakuItemData and passes its businessData
     * on, so the player must deliver only that type.
     */
    private var mDanmakuListener: DanmakuListener = object : DanmakuListener {
        override fun onDanmakuNotShown(data: DanmakuItemData?) {
            onDanmakuNotShown(data as InfinityDanmakuItemData)
        }

        override fun onDanmakuRelease(data: DanmakuItemData?) {
            onDanmakuRelease(data as InfinityDanmakuItemData)
        }

        override fun onDanmakuShown(data: DanmakuItemData, information: DanmakuInformation) {
            onDanmakuShown(data as InfinityDanmakuItemData, information)
        }

        override fun onPreDraw(data: List<DanmakuItemData>) {
            // Converts the whole batch about to be drawn into business data in a single call.
            mOnDanmakuShownListener?.onPreDraw(data.map { (it as InfinityDanmakuItemData).businessData })
        }

        private fun onDanmakuNotShown(data: InfinityDanmakuItemData) {
            val item = data.businessData
            val listener: DanmakuOnShowListener? = mOnDanmakuShownListener
            listener?.onNotShow(item)
        }

        private fun onDanmakuRelease(data: InfinityDanmakuItemData) {
            val item = data.businessData
            val listener: DanmakuOnShowListener? = mOnDanmakuShownListener
            listener?.onRelease(item)
        }

        private fun onDanmakuShown(data: InfinityDanmakuItemData, info: DanmakuInformation) {
            val item = data.businessData
            val listener: DanmakuOnShowListener? = mOnDanmakuShownListener
            // Only the display duration is taken from the engine's DanmakuInformation.
            listener?.onShow(item, info.duration)
        }
    }

    companion object {
        const val TAG = "InfinityDanmakuViewWrapper"
    }
}
