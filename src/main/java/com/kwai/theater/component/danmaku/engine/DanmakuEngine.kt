/*
 * Wraps a danmaku core, built by InfinityDanmakuHelper, together with the FrameLayout it draws
 * into, and exposes three controllers over that core for playback, settings and callbacks. There
 * are two setup paths: init builds a one-off container, while bind builds a second container once
 * and on later binds only passes the new DanmakuManagerContext to the existing core. Either path
 * must run before any controller, core or danmakuView getter is read, because those are backed by
 * lateinit fields. attachTo and detachFrom move a container in and out of a host ViewGroup on the
 * UI thread, and release tears the core down.
 */
package com.kwai.theater.component.danmaku.engine

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.common.collect.Sets
import com.kwai.theater.component.danmaku.engine.infinity.InfinityDanmakuHelper
import com.kwai.theater.component.danmaku.listener.DanmakuOnClickListener
import com.kwai.theater.component.danmaku.listener.DanmakuOnShowListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.velbeno.utility.Utils

class DanmakuEngine {
    private val mContext: Context = ServiceProvider.getContext()

    /**
     * Holds the context last passed to init or bind; that context is then told which container
     * view is in use.
     */
    private var danmakuManagerContext: DanmakuManagerContext? = null
    /**
     * Container made by init; detachFrom only ever removes this one, never the container made by
     * bind.
     */
    private var mDanmakuViewContainer: DanmakuContainerFrameLayout? = null

    /**
     * Container made by the first bind; once it is non-null, attachTo takes the V2 path and
     * isReuse returns true.
     */
    private var mDanmakuContainerV2: DanmakuContainerFrameLayout? = null

    /**
     * Set by init or by the first bind; the getters and controllers all read it, so touching them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mDanmakuCore: DanmakuHelperInterface
    private lateinit var mPlayController: PlayController
    private lateinit var mCallbackController: CallbackController
    private lateinit var mSettingController: SettingController

    /**
     * Emptied at the start of release; nothing in this class adds to it.
     */
    var currentDanmakus: MutableSet<DanmakuData> = Sets.e()

    /**
     * Posted to the UI thread because it changes the view tree. The bind container wins whenever
     * it exists; otherwise the init container is first removed from any old parent, since addView
     * throws for a child that already has a parent.
     */
    fun attachTo(container: ViewGroup) {
        Utils.runOnUiThread {
            if (mDanmakuContainerV2 != null) {
                attachToV2(container)
            } else {
                mDanmakuViewContainer?.run {
                    setDanmakuAreaBg(this)
                    if (parent is ViewGroup) {
                        (parent as ViewGroup).removeView(this)
                    }
                    container.addView(this)
                }
            }
        }
    }

    /**
     * Skips the move while the container is attached to a window, so a view that is already
     * showing is not pulled from its host; a detached container is freed from its old parent and
     * then added to the new one.
     */
    private fun attachToV2(container: ViewGroup) {
        mDanmakuContainerV2?.run {
            if (!androidx.core.view.ViewCompat.isAttachedToWindow(this)) {
                mDanmakuContainerV2?.let {
                    setDanmakuAreaBg(it)
                    if (it.parent is ViewGroup) {
                        (it.parent as ViewGroup).removeView(it)
                    }
                    container.addView(it)
                }
            }
        }
    }

    /**
     * Each call makes a fresh core drawing into the given container; callers store it as
     * mDanmakuCore and build the controllers on it.
     */
    private fun createDanmakuCore(
        danmakuManagerContext: DanmakuManagerContext,
        container: DanmakuContainerFrameLayout
    ): DanmakuHelperInterface {
        val danmakuHelper = InfinityDanmakuHelper(danmakuManagerContext, container)
        return danmakuHelper
    }

    private fun setDanmakuAreaBg(parent: ViewGroup) {}

    /**
     * Only removes the init container; after bind, the bind container stays wherever attachTo put
     * it.
     */
    fun detachFrom(container: ViewGroup) {
        Utils.runOnUiThread {
            mDanmakuViewContainer?.let {
                container.removeView(it)
            }
        }
    }

    /**
     * The first call builds the bind container, a new core and all three controllers; later calls
     * keep them and only swap the context inside the core. Example: binding episode A and then
     * episode B creates one container and one core, and B's context goes through
     * updateDanmakuContext.
     */
    fun bind(dmc: DanmakuManagerContext) {
        this.danmakuManagerContext = dmc
        if (mDanmakuContainerV2 == null) {
            val container = DanmakuContainerFrameLayout(mContext)
            mDanmakuContainerV2 = container
            mDanmakuCore = createDanmakuCore(dmc, container)
            mPlayController = PlayController(mDanmakuCore, container)
            mSettingController = SettingController(mDanmakuCore, container)
            mCallbackController = CallbackController(mDanmakuCore)
        } else {
            mDanmakuCore.updateDanmakuContext(dmc)
        }
        this.danmakuManagerContext?.setMDanmakuContainerView(mDanmakuContainerV2)
    }

    /**
     * Builds a core only once: as soon as a core exists, from either init or bind, the call
     * returns at once and the new context is ignored.
     */
    fun init(mDanmakuManagerContext: DanmakuManagerContext) {
        if (this::mDanmakuCore.isInitialized) {
            return
        }
        if (this::mDanmakuCore.isInitialized) {
            mDanmakuCore.destroy(false)
        }
        this.danmakuManagerContext = mDanmakuManagerContext
        val container = DanmakuContainerFrameLayout(mContext)
        mDanmakuViewContainer = container
        mDanmakuCore = createDanmakuCore(mDanmakuManagerContext, container)
        mPlayController = PlayController(mDanmakuCore, container)
        mSettingController = SettingController(mDanmakuCore, container)
        mCallbackController = CallbackController(mDanmakuCore)
        this.danmakuManagerContext?.setMDanmakuContainerView(mDanmakuViewContainer)
    }

    /**
     * These getters hand out the lateinit fields directly and throw if neither init nor bind has
     * run.
     */
    val playController: PlayController
        get() = mPlayController
    val core: DanmakuHelperInterface
        get() = mDanmakuCore
    val settingController: SettingController
        get() = mSettingController
    val callbackController: CallbackController
        get() = mCallbackController
    val danmakuView: IDanmakuView
        get() = mDanmakuCore.danmakuView

    /**
     * True once bind has run at least once, meaning the container and core are kept across later
     * binds.
     */
    fun isReuse(): Boolean {
        return mDanmakuContainerV2 != null
    }


    /**
     * Clears the tracked set and destroys the core if one was built, passing isRelease straight
     * through; the controllers still hold their reference to the destroyed core.
     */
    fun release(isRelease: Boolean) {
        currentDanmakus.clear()
        if (this::mDanmakuCore.isInitialized) {
            mDanmakuCore.destroy(isRelease)
        }
        mDanmakuViewContainer?.run {
            danmakuManagerContext = null
        }
    }

    /**
     * Forwards display settings either to the core's danmaku context or to the core's view, and
     * resizes the container on the UI thread.
     */
    class SettingController internal constructor(
        private val mDanmakuCore: DanmakuHelperInterface,
        private val mDanmakuViewContainer: FrameLayout
    ) {
        /**
         * Read once when the controller is built; each context-based setter does nothing while
         * this is null.
         */
        private var danmakuContext: IDanmakuContext? = mDanmakuCore.danmakuContext

        val viewAlpha: Float?
            get() = mDanmakuCore.danmakuView.viewAlpha

        fun addBlockedTextId(id: String) {
            danmakuContext?.addBlockedTextId(id)
        }

        fun setAlpha(alpha: Float) {
            mDanmakuCore.danmakuView.alpha = alpha
        }

        fun setDanmakuMargin(margin: Int) {
            danmakuContext?.setDanmakuMargin(margin)
        }

        fun setDanmakuScrollSpeedFactor(factor: Float) {
            danmakuContext?.setDanmakuScrollSpeedFactor(factor)
        }

        fun setForceUseDefaultDuration(value: Boolean) {
            danmakuContext?.setForceUseDefaultDuration(value)
        }

        fun setHoldResetDuration(duration: Long) {
            danmakuContext?.setHoldResetDuration(duration)
        }

        /**
         * Runs on the UI thread; if the container has no layout params yet, for example before it
         * has a parent, the new size is dropped rather than stored.
         */
        fun setLayout(w: Int, h: Int) {
            Utils.runOnUiThread {
                val lp = mDanmakuViewContainer.layoutParams
                if (lp != null) {
                    lp.width = w
                    lp.height = h
                    mDanmakuViewContainer.layoutParams = lp
                }
            }
        }

        fun setLayoutTopMargin(topMargin: Int) {
            Utils.runOnUiThread {
                val lp = mDanmakuViewContainer.layoutParams
                // The margin is written and layoutParams is reassigned, which requests a new
                // layout pass.
                if (lp != null && lp is ViewGroup.MarginLayoutParams) {
                    lp.topMargin = topMargin
                    mDanmakuViewContainer.layoutParams = lp
                }
            }
        }

        fun setMaxAlpha(alpha: Float) {
            mDanmakuCore.danmakuView.setMaxAlpha(alpha)
        }

        fun setMaxLines(maxLines: Int) {
            danmakuContext?.setMaxLines(maxLines)
        }

        fun setOverLimitLines(overLimitLines: Int) {
            danmakuContext?.setOverLimitLines(overLimitLines)
        }

        fun setScaleTextSize(scaleTextSizeInfo: DanmuScaleTextSizeInfo, isLandscape: Boolean) {
            danmakuContext?.setScaleTextSize(scaleTextSizeInfo, isLandscape)
        }

        fun setScrollSpeed(scrollSpeed: Float) {
            danmakuContext?.setScrollSpeed(scrollSpeed)
        }

        fun setSpeedScale(speedScale: Float) {
            danmakuContext?.setSpeedScale(speedScale)
        }

        fun setViewAlpha(alpha: Float) {
            mDanmakuCore.danmakuView.setViewAlpha(alpha)
        }
    }

    /**
     * Routes listeners to the core, or for show events to the core's view.
     */
    class CallbackController internal constructor(
        private val mDanmakuCore: DanmakuHelperInterface
    ) {
        fun setClickListener(onClickListener: DanmakuOnClickListener?) {
            // The initial delay is always 0 here; under the interface's default body the listener
            // is ignored unless the core overrides that method.
            mDanmakuCore.setDanmakuOnClickListener(0, onClickListener)
        }

        fun setDanmakuPrepareListener(listener: () -> Unit) {
            mDanmakuCore.setDanmakuPrepareListener(listener)
        }

        fun setDanmakuShowListener(onShowListener: DanmakuOnShowListener?) {
            mDanmakuCore.danmakuView.setDanmakuShowListener(onShowListener)
        }
    }

    //弹幕核心控制
    class PlayController internal constructor(
        private val mDanmakuCore: DanmakuHelperInterface,
        val container: ViewGroup
    ) {
        /**
         * Taken from the core once in the init block, so seek, show and hide always go to the view
         * that existed when the controller was built.
         */
        private val danmakuView: IDanmakuView
        /**
         * Tracks only show and hide calls made through this controller, not the view's own state;
         * starts hidden.
         */
        private var mIsShow = false
        fun addDanmaku(danmaku: List<DanmakuData>) {
            mDanmakuCore.addDanmakus(danmaku)
        }

        /**
         * Uses the danmaku's own position as the insert time and passes no completion callback.
         */
        fun addSelfDanmu(danmaku: DanmakuData) {
            mDanmakuCore.addSelfDanmu(danmaku, danmaku.position)
        }

        fun clearData() {
            mDanmakuCore.clearData()
        }

        /**
         * Ignored until the core reports prepared; the seek is dropped, not queued.
         */
        fun forceSeekTo(ms: Long, isLazyLoad: Boolean = false) {
            if (mIsPrepared) {
                danmakuView.forceSeekTo(ms, isLazyLoad)
            }
        }

        fun hide(handleLayoutPolicy: Boolean = false) {
            mIsShow = false
            danmakuView.hide()
        }

        val isShown: Boolean
            get() = mIsShow

        /**
         * Asked of the core on every read, so the gating follows the core's current state.
         */
        private val mIsPrepared: Boolean
            get() = mDanmakuCore.hasPrepared()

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

        /**
         * Unlike pause, resume and restoreClickedDanmaku, this is not gated on preparation and
         * uses the interface defaults: isResume true and no clicked danmaku.
         */
        fun resumeClickedDanmaku() {
            mDanmakuCore.resumeClickedDanmaku()
        }

        fun seekTo(ms: Long, isLazyLoad: Boolean = false) {
            if (mIsPrepared) {
                danmakuView.seekTo(ms, isLazyLoad)
            }
        }

        /**
         * Reads the core's context on each call, unlike SettingController, which keeps the context
         * it saw at construction.
         */
        fun setHostDuration(duration: Long) {
            mDanmakuCore.danmakuContext.setHostDuration(duration)
        }

        fun show() {
            mIsShow = true
            danmakuView.show()
        }

        fun syncProgress(ms: Long) {
            if (mIsPrepared) {
                danmakuView.syncProgress(ms)
            }
        }

        init {
            danmakuView = mDanmakuCore.danmakuView
        }
    }

    companion object {
        private const val TAG = "DanmakuEngine"
    }
}
