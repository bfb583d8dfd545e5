/*
 * Builds and owns one danmaku engine and the layout it draws into, then exposes them through three
 * nested controllers: PlayController for playback, SettingController for display settings and
 * layout size, and CallbackController for listeners. initialize must run before any controller
 * property is read, because those properties are lateinit and are only assigned there. A second
 * initialize call returns early while the engine exists. attachToContainer moves a layout into a
 * host ViewGroup inside Utils.runOnUiThread, preferring the secondary layout when one is set.
 * reset empties the stored barrage set and sets engine visibility, but keeps the engine and
 * controllers.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.google.common.collect.Sets
import com.kwai.theater.component.slide.detail.danmaku.engine.infinity.InfinityDanmakuHelper
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuLayoutListener
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuListener
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.velbeno.utility.Utils

/**
 * 业务层弹幕的设置类
 */
class DanmakuController {
    /**
     * 弹幕视图容器
     */
    var danmakuView: DanmakuLayout? = null
    /**
     * When non-null, this layout takes precedence over danmakuView in attachToContainer, and the
     * primary layout is not attached at all.
     */
    var secondaryDanmakuView: DanmakuLayout? = null

    /**
     * 保存生命周期内所有的弹幕数据
     */
    var danmakus = Sets.e<Barrage>()
        /**
         * Only this class can replace the set; reset empties it in place rather than swapping in a
         * new one.
         */
        private set

    /**
     * 是否初始化
     */
    lateinit var mDanmakuCore: DanmakuEngine
        private set
    /**
     * Assigned only in initialize, together with the engine; reading any of these controllers
     * before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var mPlayController: PlayController
        private set
    lateinit var mSettingController: SettingController
        private set
    lateinit var mCallbackController: CallbackController
        private set
    /**
     * Set by initialize and cleared by reset whenever danmakuView is non-null.
     */
    protected var managerContext: DanmakuEnvironment? = null
    protected val context: Context = ServiceProvider.getContext()

    /**
     * 将弹幕添加到容器中
     */
    fun attachToContainer(container: ViewGroup) {
        // The attach work is handed to Utils.runOnUiThread because it changes the view hierarchy.
        Utils.runOnUiThread {
            if (secondaryDanmakuView != null) {
                attachSecondaryView(container)
            } else {
                // If initialize has not run yet, there is no layout, and the block exits without
                // attaching anything.
                val danmakuView =
                    danmakuView ?: return@runOnUiThread
                prepareView(danmakuView)
                // A view can have only one parent, and addView throws IllegalStateException for a
                // view that already has one. Detaching it from its old parent first lets the same
                // layout move between containers.
                val oldParent = danmakuView.parent
                val parent =
                    if (oldParent is ViewGroup) oldParent as ViewGroup else null
                parent?.removeView(danmakuView)

                container.addView(danmakuView)
            }
        }
    }

    /**
     * Returns without doing anything when there is no secondary layout or it is already attached
     * to a window. Repeated calls therefore do not pull an on-screen layout out of its current
     * container.
     */
    fun attachSecondaryView(container: ViewGroup) {
        if (secondaryDanmakuView == null) {
            return
        }
        if (ViewCompat.isAttachedToWindow(secondaryDanmakuView!!)) {
            return
        }
        // The local val lets the compiler smart-cast the mutable property for the calls below.
        val secondaryDanmakuView = secondaryDanmakuView ?: return

        prepareView(secondaryDanmakuView)
        val parent = secondaryDanmakuView.parent
        val parentViewGroup =
            if (parent is ViewGroup) parent else null
        parentViewGroup?.removeView(secondaryDanmakuView)
        container.addView(secondaryDanmakuView)
    }

    /**
     * An empty hook, called on each layout just before it is reparented.
     */
    fun prepareView(view: ViewGroup) {}

    /**
     * Always returns an InfinityDanmakuHelper bound to the given environment and layout;
     * initialize calls it once per controller.
     */
    fun createDanmakuCore(
        manager: DanmakuEnvironment,
        danmakuView: DanmakuLayout,
    ): DanmakuEngine {
        return InfinityDanmakuHelper(manager, danmakuView)
    }

    companion object

    /**
     * Creates a new DanmakuLayout from the ServiceProvider context and builds the engine over it.
     * It then wires all three controllers to that same engine, so they act on a single instance.
     */
    fun initialize(mDanmakuManagerContext: DanmakuEnvironment) {
        if (::mDanmakuCore.isInitialized) {
            return
        }
        if (::mDanmakuCore.isInitialized) {
            mDanmakuCore.setVisible(false)
        }
        this.managerContext = mDanmakuManagerContext

        val danmakuView = DanmakuLayout(this.context)
        this.danmakuView = danmakuView
        val danmakuCore = createDanmakuCore(mDanmakuManagerContext, danmakuView)
        mDanmakuCore = danmakuCore
        mPlayController = PlayController(danmakuCore, danmakuView)
        mSettingController = SettingController(danmakuCore, danmakuView)
        mCallbackController = CallbackController(danmakuCore)
        // Registers the new layout as the environment's listener, using the managerContext
        // assigned from the argument above.
        managerContext?.setListener(danmakuView)
    }

    /**
     * The engine, layout and controllers survive this call, so a later initialize still returns
     * early and reuses them.
     */
    fun reset(isVisible: Boolean) {
        danmakus.clear()
        if (::mDanmakuCore.isInitialized) {
            mDanmakuCore.setVisible(isVisible)
        }
        // managerContext is dropped only when a layout exists.
        if (danmakuView != null) {
            managerContext = null
        }
    }

    /**
     * Routes listeners to the engine: the player listener goes to the engine's view, and the
     * layout listener goes through setClickListener with key 0.
     */
    class CallbackController(private val mDanmakuCore: DanmakuEngine) {
        fun addPlayerListener(danmakuListener: DanmakuListener?) {
            mDanmakuCore.danmakuView.setViewListener(danmakuListener)
        }

        fun addDanmakuListener(listener: DanmakuLayoutListener?) {
            mDanmakuCore.setClickListener(0, listener)
        }
    }

    /**
     * Every method here except addDanmaku and addDanmakus is gated on isReady, which reads the
     * engine's isPlaying flag. While the engine reports that it is not playing, pause, resume,
     * stop, jumpTo, seek and play all do nothing.
     */
    class PlayController(private val mDanmakuCore: DanmakuEngine, container: ViewGroup) {
        val container: ViewGroup
        private val engine: DanmakuView

        init {
            // The view is captured once at construction. jumpTo, seek and play go to this view,
            // while pause, resume, stop and the add methods go to the engine itself.
            engine = mDanmakuCore.danmakuView
            this.container = container
        }

        /**
         * 暂停弹幕显示
         */
        fun pause() {
            if (isReady) {
                // 暂停弹幕云谭
                mDanmakuCore.pause()
            }
        }

        /**
         * 恢复弹幕显示
         */
        fun resume() {
            if (isReady) {
                // 恢复弹幕
                mDanmakuCore.resume()
            }
        }

        fun stop() {
            if (isReady) {
                // 清空缓存弹幕
                mDanmakuCore.clear()
            }
        }

        fun jumpTo(timeMillis: Long) {
            if (isReady) {
                engine.setDelay(timeMillis)
            }
        }

        /**
         * 是否已经就绪
         */
        val isReady: Boolean
            get() = mDanmakuCore.isPlaying

        fun addDanmaku(danmaku: Barrage) {
            // The barrage's own position field is passed as its insertion position.
            mDanmakuCore.addDanmaku(danmaku, danmaku.position)
        }

        fun addDanmakus(danmaku: List<Barrage?>) {
            // Hands the whole list to the engine in one setDanmakus call; the list's elements may
            // be null.
            mDanmakuCore.setDanmakus(danmaku)
        }

        fun seek(timeMS: Long, ignoreFilter: Boolean) {
            if (isReady) {
                engine.seekTo(timeMS, ignoreFilter)
            }
        }

        fun play(startTimeMS: Long, isDelay: Boolean = false) {
            if (isReady) {
                engine.start(startTimeMS, isDelay)
            }
        }
    }

    /**
     * settings is read once from the engine's danmakuController in init, and most setters forward
     * to it through a safe call, so they do nothing if that value is null. setSize and
     * setTopMargin instead edit the container's layout params on the UI thread, and setAlpha goes
     * to the engine's view.
     */
    class SettingController(
        private val mDanmakuCore: DanmakuEngine,
        protected val mDanmakuViewContainer: FrameLayout,
    ) {
        private var settings: DanmakuDisplay? = null
        fun setVisible(isVisible: Boolean) {
            settings?.setShadowEnabled(isVisible)
        }

        fun setOffset(offsetTimeMS: Long) {
            settings?.setCurrentTime(offsetTimeMS)
        }

        fun setSize(width: Int, height: Int) {
            // Nothing changes when the container has no layout params yet. Reassigning
            // layoutParams is what makes the view request a new layout.
            Utils.runOnUiThread {
                val layoutParams = mDanmakuViewContainer.layoutParams
                if (layoutParams != null) {
                    layoutParams.width = width
                    layoutParams.height = height
                    mDanmakuViewContainer.layoutParams = layoutParams
                }
            }
        }

        fun setTopMargin(topMargin: Int) {
            Utils.runOnUiThread {
                val layoutParams = mDanmakuViewContainer.layoutParams
                if (layoutParams != null) {
                    // Only MarginLayoutParams carry a margin, so other params types are left
                    // untouched. The margin is written into the existing params object in place.
                    val params =
                        if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
                    params?.topMargin = topMargin
                }
            }
        }

        fun setLineLimit(lines: Int) {
            settings?.setMaxLines(lines)
        }

        fun setLayer(layer: Int) {
            settings?.setMaxDisplayCount(layer)
        }

        fun setScaleTextSize(scaleTextSizeInfo: DanmuScaleTextSizeInfo, allLevel: Boolean) {
            settings?.setScaleTextSizeInfo(scaleTextSizeInfo, allLevel)
        }

        fun setStrokeAlpha(strokeAlpha: Float) {
            settings?.setSpeed(strokeAlpha)
        }

        fun setLineSpacing(lineSpacing: Float) {
            settings?.setStrokeWidth(lineSpacing)
        }

        fun setTextAlpha(textAlpha: Float) {
            settings?.setTextAlpha(textAlpha)
        }

        fun setAlpha(alpha: Float) {
            mDanmakuCore.danmakuView.setAlpha(alpha)
        }

        fun setSpeedLevel(speedLevel: Int) {
            settings?.setLineSpacing(speedLevel)
        }

        fun setSourceId(id: String) {
            settings?.setBlockKeywords(id)
        }

        /**
         * Kotlin runs property initializers and init blocks in source order, so this runs after
         * settings is initialised to null. The value assigned here is the one every setter reads.
         */
        init {
            settings = mDanmakuCore.danmakuController
        }
    }
}
