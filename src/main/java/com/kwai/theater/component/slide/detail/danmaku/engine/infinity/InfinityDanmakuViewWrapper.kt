/*
 * Adapts an infinity-library DanmakuView to the IDanmakuView interface, passing playback, seeking,
 * visibility and alpha on to InfinityDanmakuPlayerWrapper. initDanmakuView must run first: it
 * builds a DanmakuMaskLayout, puts the danmaku view inside it, adds the mask to the container and
 * registers an orientation listener. obtainDanmakuContext throws until that has happened. Player
 * callbacks are unwrapped from InfinityDanmakuItemData to business data and forwarded to a single
 * optional DanmakuOnShowListener. View changes are posted through Utils.runOnUiThread, and
 * onDestroy removes the attach and orientation listeners.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.DanmakuView
import com.kwai.library.infinity.ui.DanmakuInformation
import com.kwai.library.infinity.ui.DanmakuListener
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuContainerFrameLayout
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuOrientationListener
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuViewCallBack
import com.kwai.theater.component.slide.detail.danmaku.engine.IDanmakuContext
import com.kwai.theater.component.slide.detail.danmaku.engine.IDanmakuView
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuOnShowListener
import com.kwai.theater.component.slide.detail.danmaku.mask.DanmakuMaskLayout
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuSpeedConstraintHelper
import com.velbeno.utility.Utils
import kotlin.math.abs

class InfinityDanmakuViewWrapper(
    private val dmc: DanmakuManagerContext,
    private val container: DanmakuContainerFrameLayout,
    private val callback: DanmakuViewCallBack,
    private val danmakuPlayer: InfinityDanmakuPlayerWrapper
) : IDanmakuView, View.OnAttachStateChangeListener {
    companion object {
        const val TAG = "InfinityDanmakuViewWrapper"
    }
    private val context: Context
        get() = dmc.mContext

    // 蒙层，用来作为弹幕容器
    private var danmakuMaskLayout: DanmakuMaskLayout? = null
    // 弹幕的根view
    private var danmakuView: DanmakuView? = null

    private var danmakuContext: IDanmakuContext? = null

    /**
     * -1 means no width has been recorded yet, so the first portrait size change always counts as
     * new; updateDanmakuContext resets it to -1.
     */
    private var lastScreenWidth = -1

    private val orientationChangeListener: DanmakuOrientationListener =
        object : DanmakuOrientationListener {
            override fun onOrientationChange(isLandscape: Boolean) {
                // Orientation and size changes are ignored while the manager context is not
                // running.
                if (dmc.isRunning) {
                    //屏幕方向变化后 设置弹幕的宽度
                    //弹幕配置项会取dmc里面设置的参数，这里不需要重新设置config
                    updateDanmakuWidth()
                    // This goes through the 500 ms threshold in seekTo, so a player already within
                    // 500 ms of the current time is not moved.
                    seekTo(dmc.currentPlayerTime)
                }
            }

            override fun onSizeChange(width: Int, height: Int, isLandscape: Boolean) {
                if (dmc.isRunning) {
                    //屏幕宽度发生变化时设置弹幕宽度
                    if (lastScreenWidth != width
                        && !isLandscape
                    ) {
                        lastScreenWidth = width
                        updateDanmakuWidth()
                    }
                }
            }
        }

    private val config: DanmakuConfig
        get() = dmc.config


    private var mOnDanmakuShownListener: DanmakuOnShowListener? = null

    /**
     * The listener is added to the danmaku view, so this fires each time that view enters a
     * window, including after createDanmakuView moves it into a mask that is already attached.
     */
    override fun onViewAttachedToWindow(v: View) {
        callback.prepared()
    }

    override fun onViewDetachedFromWindow(v: View) {
    }

    override fun show() {
        Utils.runOnUiThread {
            container.visibility = View.VISIBLE
            danmakuPlayer.setVisibility(true)
        }
    }

    /**
     * INVISIBLE keeps the container's layout space, so the mask and its view keep their size while
     * hidden; animated is not used.
     */
    override fun hide(animated: Boolean) {
        Utils.runOnUiThread {
            container.visibility = View.INVISIBLE
            danmakuPlayer.setVisibility(false)
        }
    }

    override fun syncProgress(position: Long) {
        danmakuPlayer.syncProgress(position)
    }

    /**
     * Small seeks are dropped. If the player is at 10,000 and position is 10,300, the difference
     * of 300 is below 500, so nothing happens; 10,600 seeks. forceSeekTo skips this check.
     */
    override fun seekTo(position: Long, clear: Boolean) {
        if (abs(position - danmakuPlayer.currentTime) < 500L) {
            return
        }
        danmakuPlayer.seekTo(position, clear)
    }

    override fun forceSeekTo(position: Long, clear: Boolean) {
        danmakuPlayer.seekTo(position, clear)
    }

    /**
     * The view is placed in the mask before the mask is added to the container, so the whole tree
     * is attached in a single step.
     */
    override fun initDanmakuView(): View {
        val mask = DanmakuMaskLayout(context)
        mask.autoScaleMaskByVisibleRect = false
        val view = createDanmakuView(mask)
        danmakuView = view
        attachToContainer(container, mask)
        danmakuMaskLayout = mask

        container.danmakuOrientationListeners.add(orientationChangeListener)
        return view
    }

    /**
     * Created lazily once and cached. It needs danmakuView to be set by initDanmakuView. The text
     * scale constraint is applied only on this first creation.
     */
    override fun obtainDanmakuContext(): IDanmakuContext {
        if (danmakuContext == null) {
            danmakuContext = danmakuView?.let {
                InfinityDanmakuContextWrapper(danmakuPlayer, dmc, container)
            } ?: throw IllegalStateException("danmakuView not init !!!")
            initScrollSpeedConstraint()
        }
        return danmakuContext!!
    }

    override fun getAlpha(): Float {
        return danmakuPlayer.getAlpha()
    }

    override fun setAlpha(alpha: Float) {
        danmakuPlayer.setAlpha(alpha)
    }

    override fun setMaxAlpha(alpha: Float) {
        danmakuPlayer.setMaxAlpha(alpha)
    }

    /**
     * This is the container's view alpha, separate from the player-level alpha in getAlpha and
     * setAlpha.
     */
    override fun getViewAlpha(): Float {
        return container.alpha
    }

    override fun setViewAlpha(alpha: Float) {
        Utils.runOnUiThread { container.alpha = alpha }
    }

    override fun updateDanmakuMaskPath() {
        danmakuMaskLayout?.updateDanmakuMaskPath()
    }

    override fun setMaskDebug(debug: Boolean) {
        danmakuMaskLayout?.maskDebug = debug
    }

    override fun setFixTopOffsetRate(offsetRate: Float) {
        danmakuMaskLayout?.fixTopOffsetRate = offsetRate
    }

    override fun setMaskScale(scale: Float) {
        danmakuMaskLayout?.maskScale = scale
    }

    override fun invalidateDanmaku(id: String, remeasure: Boolean) {
    }

    /**
     * The shared player listener stays registered only while a show listener is set; passing null
     * unregisters it.
     */
    override fun setDanmakuShowListener(onShowListener: DanmakuOnShowListener?) {
        this.mOnDanmakuShownListener = onShowListener
        if (mOnDanmakuShownListener == null) {
            danmakuPlayer.unregisterListener(mDanmakuListener)
        } else {
            danmakuPlayer.registerListener(mDanmakuListener)
        }
    }

    /**
     * -1, -1 is MATCH_PARENT for both sides. Once the container is in a window, the add is posted
     * to the UI thread; otherwise it happens on the caller's thread.
     */
    private fun attachToContainer(container: ViewGroup, view: View) {
        if (container.isAttachedToWindow) {
            Utils.runOnUiThread { container.addView(view, -1, -1) }
        } else {
            container.addView(view, -1, -1)
        }
    }

    /**
     * Reuses the existing danmakuView when there is one. The attach listener is added only on
     * creation, so reuse does not register it twice.
     */
    private fun createDanmakuView(container: ViewGroup): DanmakuView {
        val context = container.context
        var view = danmakuView
        if (view == null) {
            view = InfinityDanmakuView(context)
            view.id = R.id.infinity_danmaku_view
            view.addOnAttachStateChangeListener(this)
        }
        view.isEnabled = true
        val parent = view.parent
        val parentView = if (parent is ViewGroup) parent else null
        // A View can have only one parent, so it is detached from its old parent first; otherwise
        // addView would throw.
        parentView?.removeView(view)
        container.addView(view, -1, -1)
        return view
    }

    private fun updateDanmakuWidth() {
        //TODO 更新弹幕的宽度
    }

    private fun initScrollSpeedConstraint() {
        // Depends on obtainDanmakuContext having already confirmed that danmakuView is not null.
        DanmakuSpeedConstraintHelper.updateTextScale(danmakuView!!.context, 1.125f)
    }

    /**
     * Each callback hands the listener businessData instead of the library item; onPreDraw maps
     * the list in its original order.
     */
    private val mDanmakuListener: DanmakuListener<InfinityDanmakuItemData> = object : DanmakuListener<InfinityDanmakuItemData> {
        override fun onDanmakuRelease(data: InfinityDanmakuItemData) {
            val danmaku = data.businessData
            mOnDanmakuShownListener?.onRelease(danmaku)
        }

        override fun onDanmakuShown(item: InfinityDanmakuItemData, info: DanmakuInformation) {
            val danmaku = item.businessData
            mOnDanmakuShownListener?.onShow(danmaku, info.duration)
        }

        override fun onDanmakuNotShown(data: InfinityDanmakuItemData) {
            val danmaku = data.businessData
            mOnDanmakuShownListener?.onNotShow(danmaku)
        }

        override fun onPreDraw(data: List<InfinityDanmakuItemData>) {
            mOnDanmakuShownListener?.onPreDraw(data.map { it.businessData })
        }
    }

    override fun updateDanmakuContext(danmakuManagerContext: DanmakuManagerContext) {
        super<IDanmakuView>.updateDanmakuContext(danmakuManagerContext)
        // Clears the recorded width so the next portrait size change updates the width again.
        lastScreenWidth = -1
        Utils.runOnUiThread {
            danmakuView?.let { it.isEnabled = true }
            if (!danmakuManagerContext.isRunning) {
                return@runOnUiThread
            }
            // Re-parents the existing view into the mask. This needs initDanmakuView to have run,
            // or danmakuMaskLayout!! throws.
            createDanmakuView(danmakuMaskLayout!!)
        }
    }


    /**
     * Removes the listeners and the show listener but leaves the views in the container and keeps
     * the cached danmakuContext.
     */
    override fun onDestroy(isUserDestroy: Boolean) {
        danmakuView?.removeOnAttachStateChangeListener(this)
        container.danmakuOrientationListeners.remove(orientationChangeListener)
        mOnDanmakuShownListener = null
    }

}
