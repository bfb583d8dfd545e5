/*
 * Wires one danmaku core, built as an InfinityDanmakuHelper, to a FrameLayout container. It also
 * hands out three controllers that pass playback, setting and callback calls on to that core.
 * Setup goes one of two ways: bind builds a reusable container once and later only updates the
 * core's context, while init builds a separate container and then never runs again. Either bind or
 * init must run before core, danmakuView or any controller is read, since those are lateinit and
 * would throw. attachTo and the layout setters change views only through Utils.runOnUiThread, and
 * release clears the shared set and destroys the core.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.content.Context
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.google.common.collect.Sets
import com.kwai.theater.component.slide.detail.danmaku.engine.infinity.InfinityDanmakuHelper
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuOnClickListener
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuOnShowListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.velbeno.utility.Utils

class DanmakuEngine {

    // 弹幕 UI 相关的操作类
    private var danmakuManagerContext: DanmakuManagerContext? = null

    // DanmakuView 的 context
    private var mContext: Context

    // 真正控制弹幕操作的类
    private lateinit var mDanmakuCore: DanmakuHelperInterface

    // DanmakuView 的 Container
    private var mDanmakuViewContainer: DanmakuContainerFrameLayout? = null

    /**
     * Container built by the first bind; a non-null value makes isReuse true and sends attachTo
     * through attachToV2.
     */
    private var mDanmakuContainerV2: DanmakuContainerFrameLayout? = null

    val core: DanmakuHelperInterface
        get() = mDanmakuCore

    /**
     * Resolved through the core on every read rather than cached.
     */
    val danmakuView: IDanmakuView
        get() = mDanmakuCore.getDanmakuView()

    /**
     * Emptied by release; the set is concurrent, so callers on different threads can add and
     * remove without outside locking.
     */
    var currentDanmakus: MutableSet<DanmakuData>

    init {
        mContext = ServiceProvider.getContext()
        currentDanmakus = Sets.newConcurrentHashSet()
    }

    private fun createDanmakuCore(
        context: DanmakuManagerContext,
        container: DanmakuContainerFrameLayout
    ): DanmakuHelperInterface {
        return InfinityDanmakuHelper(context, container)
    }

    /**
     * The first call builds the container, core and all three controllers, and later calls keep
     * them and only pass the new context to the core. Either way the bind container is registered
     * with the context.
     */
    fun bind(dmc: DanmakuManagerContext) {
        danmakuManagerContext = dmc
        if (mDanmakuContainerV2 == null) {
            mDanmakuContainerV2 = DanmakuContainerFrameLayout(mContext)
            mDanmakuCore = createDanmakuCore(dmc, mDanmakuContainerV2!!)
            mPlayController = PlayController(mDanmakuCore, mDanmakuContainerV2!!)
            mSettingController = SettingController(mDanmakuCore, mDanmakuContainerV2!!)
            mCallbackController = CallbackController(mDanmakuCore)
        } else {
            // Controllers hold this same core, so they stay valid after the context is swapped.
            mDanmakuCore.updateDanmakuContext(dmc)
        }
        danmakuManagerContext?.setMDanmakuContainerView(mDanmakuContainerV2)
    }

    private lateinit var mPlayController: PlayController

    val playController: PlayController
        get() = mPlayController

    private lateinit var mSettingController: SettingController

    val settingController: SettingController
        get() = mSettingController

    private lateinit var mCallbackController: CallbackController

    val callbackController: CallbackController
        get() = mCallbackController

    /**
     * Returns at once if a core already exists, whether it came from bind or an earlier init. So a
     * second init keeps the first context, and init after bind changes nothing.
     */
    fun init(mDanmakuManagerContext: DanmakuManagerContext) {
        if (this::mDanmakuCore.isInitialized) {
            return
        }

        if (this::mDanmakuCore.isInitialized) {
            mDanmakuCore.destroy(false)
        }

        danmakuManagerContext = mDanmakuManagerContext

        // A new container separate from the bind one; the controllers are built around this one on
        // this path.
        mDanmakuViewContainer = DanmakuContainerFrameLayout(mContext)
        mDanmakuCore = createDanmakuCore(mDanmakuManagerContext, mDanmakuViewContainer!!)
        mPlayController = PlayController(mDanmakuCore, mDanmakuViewContainer!!)
        mSettingController = SettingController(mDanmakuCore, mDanmakuViewContainer!!)
        mCallbackController = CallbackController(mDanmakuCore)
        danmakuManagerContext?.setMDanmakuContainerView(mDanmakuViewContainer)
    }

    /**
     * True once bind has run at least once.
     */
    val isReuse: Boolean
        get() = mDanmakuContainerV2 != null

    /**
     * Posts the work to the UI thread because view tree changes belong there. When a bind
     * container exists, the init container is never attached.
     */
    fun attachTo(container: ViewGroup) {
        Utils.runOnUiThread {
            if (mDanmakuContainerV2 != null) {
                attachToV2(container)
            } else {
                mDanmakuViewContainer?.let {
                    setDanmakuAreaBg(it)
                    // A view that still has a parent cannot be added elsewhere, so it is first
                    // removed from its old parent.
                    val parent = it.parent
                    if (parent is ViewGroup) {
                        parent.removeView(it)
                    }
                    container.addView(it)
                }
            }
        }
    }

    /**
     * Acts only on the init-built container; a bind-built container stays where it is.
     */
    fun detachFrom(container: ViewGroup) {
        Utils.runOnUiThread {
            mDanmakuViewContainer?.let {
                container.removeView(it)
            }
        }
    }

    /**
     * Clears the tracked danmakus, then destroys the core if one was ever built and passes
     * isDestroy through.
     */
    fun release(isDestroy: Boolean) {
        currentDanmakus.clear()
        if (this::mDanmakuCore.isInitialized) {
            mDanmakuCore.destroy(isDestroy)
        }
        if (mDanmakuViewContainer != null) {
            danmakuManagerContext = null
        }
    }

    private fun attachToV2(parent: ViewGroup) {
        // Does nothing while the container is attached to a window, so an on-screen container is
        // not moved to a new parent.
        if (mDanmakuContainerV2 != null && !ViewCompat.isAttachedToWindow(mDanmakuContainerV2!!)) {
            mDanmakuContainerV2?.let {
                setDanmakuAreaBg(it)
                val oldParent: ViewParent? = it.parent
                if (oldParent is ViewGroup) {
                    oldParent.removeView(it)
                }
                parent.addView(it)
            }
        }
    }

    private fun setDanmakuAreaBg(view: ViewGroup) {
    }

    /**
     * Playback facade over the core. Seek, sync, pause, resume and restoreClickedDanmaku do
     * nothing until the core reports prepared, while show, hide, adding and clearing data always
     * go through.
     */
    class PlayController(
        private val mDanmakuCore: DanmakuHelperInterface,
        val container: ViewGroup
    ) {

        /**
         * Captured once when the controller is built, so it stays the view the core returned at
         * that moment.
         */
        private val danmakuView: IDanmakuView = mDanmakuCore.getDanmakuView()
        /**
         * Records only the last show or hide call made here, not the view's real visibility.
         */
        private var mIsShow = false

        val isShown: Boolean
            get() = mIsShow

        /**
         * Asked of the core on every check, so calls made before preparation are dropped, not
         * queued.
         */
        private val mIsPrepared: Boolean
            get() = mDanmakuCore.hasPrepared()

        fun addDanmaku(danmaku: List<DanmakuData>) {
            mDanmakuCore.addDanmakus(danmaku)
        }

        fun addSelfDanmu(danmaku: DanmakuData) {
            // The insert position comes from the danmaku's own position field.
            mDanmakuCore.addSelfDanmu(danmaku, danmaku.position)
        }

        fun clearData() {
            mDanmakuCore.clearData()
        }

        fun forceSeekTo(progress: Long, isWaiting: Boolean = false) {
            if (mIsPrepared) {
                danmakuView.forceSeekTo(progress, isWaiting)
            }
        }

        fun hide(clearAll: Boolean = false) {
            mIsShow = false
            danmakuView.hide()
        }

        fun pause() {
            if (mIsPrepared) {
                mDanmakuCore.pause()
            }
        }

        fun restoreClickedDanmaku() {
            if (mIsPrepared) {
                mDanmakuCore.restoreClickedDanmaku()
            }
        }

        fun resume() {
            if (mIsPrepared) {
                mDanmakuCore.resume()
            }
        }

        fun resumeClickedDanmaku() {
            mDanmakuCore.resumeClickedDanmaku()
        }

        fun seekTo(progress: Long, isWaiting: Boolean = false) {
            if (mIsPrepared) {
                danmakuView.seekTo(progress, isWaiting)
            }
        }

        fun setHostDuration(totalDuration: Long) {
            // Writes the duration into the core's danmaku context, not into the view.
            mDanmakuCore.getDanmakuContext().setHostDuration(totalDuration)
        }

        fun show() {
            mIsShow = true
            danmakuView.show()
        }

        fun syncProgress(progress: Long) {
            if (mIsPrepared) {
                danmakuView.syncProgress(progress)
            }
        }
    }

    /**
     * Settings facade. Context-backed setters use a context fetched once at construction and are
     * skipped if it was null, while the alpha setters ask the core for its view on each call.
     */
    class SettingController(
        private val mDanmakuCore: DanmakuHelperInterface,
        private val mDanmakuViewContainer: FrameLayout
    ) {

        private var danmakuContext: IDanmakuContext? = mDanmakuCore.getDanmakuContext()
        val viewAlpha: Float?
            get() = mDanmakuCore.getDanmakuView().getViewAlpha()

        fun addBlockedTextId(id: String) {
            danmakuContext?.addBlockedTextId(id)
        }

        fun setAlpha(alpha: Float) {
            mDanmakuCore.getDanmakuView().setAlpha(alpha)
        }

        fun setDanmakuMargin(margin: Int) {
            danmakuContext?.setDanmakuMargin(margin)
        }

        fun setDanmakuScrollSpeedFactor(factor: Float) {
            danmakuContext?.setDanmakuScrollSpeedFactor(factor)
        }

        fun setForceUseDefaultDuration(useDefault: Boolean) {
            danmakuContext?.setForceUseDefaultDuration(useDefault)
        }

        fun setHoldResetDuration(duration: Long) {
            danmakuContext?.setHoldResetDuration(duration)
        }

        /**
         * Does nothing while the container has no layout params, for example before it is added to
         * a parent. Reassigning the params asks for a new layout pass.
         */
        fun setLayout(width: Int, height: Int) {
            Utils.runOnUiThread {
                val lp = mDanmakuViewContainer.layoutParams
                if (lp != null) {
                    lp.width = width
                    lp.height = height
                    mDanmakuViewContainer.layoutParams = lp
                }
            }
        }

        /**
         * Only takes effect for margin-capable params; the params are reassigned, which requests a
         * new layout pass.
         */
        fun setLayoutTopMargin(topMargin: Int) {
            Utils.runOnUiThread {
                val lp = mDanmakuViewContainer.layoutParams
                if (lp != null) {
                    if (lp is ViewGroup.MarginLayoutParams) {
                        lp.topMargin = topMargin
                        mDanmakuViewContainer.layoutParams = lp
                    }
                }
            }
        }

        /**
         * 设置最大透明度
         *
         * @param maxAlpha float 透明度
         */
        fun setMaxAlpha(maxAlpha: Float) {
            mDanmakuCore.getDanmakuView().setMaxAlpha(maxAlpha)
        }

        fun setMaxLines(maxLines: Int) {
            danmakuContext?.setMaxLines(maxLines)
        }

        /**
         * 设置弹幕超限
         *
         * @param overLimitLines Int 设置超限
         */
        fun setOverLimitLines(overLimitLines: Int) {
            danmakuContext?.setOverLimitLines(overLimitLines)
        }

        /**
         * 动态设置弹幕大小
         *
         * @param scaleTextSizeInfo DanmuScaleTextSizeInfo 弹幕大小信息
         */
        fun setScaleTextSize(scaleTextSizeInfo: DanmuScaleTextSizeInfo, builtSettings: Boolean) {
            danmakuContext?.setScaleTextSize(scaleTextSizeInfo, builtSettings)
        }

        /**
         * 动态设置弹幕速度
         *
         * @param scrollSpeed Float 设置的新值
         */
        fun setScrollSpeed(scrollSpeed: Float) {
            danmakuContext?.setScrollSpeed(scrollSpeed)
        }

        fun setSpeedScale(scale: Float) {
            danmakuContext?.setSpeedScale(scale)
        }

        /**
         * 动态设置弹幕View的透明度
         *
         * @param alpha float 透明度
         */
        fun setViewAlpha(alpha: Float) {
            mDanmakuCore.getDanmakuView().setViewAlpha(alpha)
        }
    }

    /**
     * Forwards listeners to the core or its view; the click listener is always registered with 0
     * as the first argument.
     */
    class CallbackController(private val mDanmakuCore: DanmakuHelperInterface) {

        fun setClickListener(listener: DanmakuOnClickListener?) {
            mDanmakuCore.setDanmakuOnClickListener(0, listener)
        }

        fun setDanmakuPrepareListener(listener: () -> Unit) {
            mDanmakuCore.setDanmakuPrepareListener(listener)
        }

        fun setDanmakuShowListener(listener: DanmakuOnShowListener?) {
            mDanmakuCore.getDanmakuView().setDanmakuShowListener(listener)
        }
    }

    companion object {
        private const val TAG = "DanmakuEngine"
    }
}
