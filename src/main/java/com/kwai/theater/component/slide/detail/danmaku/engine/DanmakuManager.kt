/*
 * Owns a danmaku engine, a shared DanmakuEnvironment and the sub-managers a DanmakuFactory builds
 * from the config, and drives them through start and stop. Construction copies the builder's
 * values into the environment before the factory runs. start marks the environment playing,
 * initializes the engine with it and binds each manager; stop resets the engine and clears the
 * running and playing flags. An AtomicBoolean holds the running state, which both the
 * calling-thread stop and the work-thread stop read. A message token lets a queued stop be
 * cancelled.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.async.DanmakuThreadHelper
import com.kwai.theater.component.slide.detail.danmaku.factory.DanmakuFactory
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuListHolder
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuDispatcher
import com.kwai.theater.component.slide.detail.danmaku.manager.DanmakuManagerBase
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.slide.detail.danmaku.viewholder.InfinityDanmakuItemViewPreloader
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayModule
import com.kwai.theater.framework.base.compact.BaseFragment
import delegates.PropertyDelegates
import java.util.concurrent.atomic.AtomicBoolean

class DanmakuManager {
    companion object {
        // Stops the engine on the work thread if it is still running
        private fun stopIfIdle(manager: DanmakuManager) {
            // Locks on the engine so the running check and the reset happen as one step on the
            // work thread. A stop that finds the manager already stopped returns without touching
            // the engine.
            synchronized(manager.danmakuEngine) {
                if (!manager.isRunning()) {
                    return
                }
                manager.danmakuEngine.reset(false)
                manager.isRunning.set(false)
                manager.environment.isPlaying = false
            }
        }

        private const val MANAGER_MSG_TOKEN = "MANAGER_MSG_TOKEN"
    }

    lateinit var managers: List<DanmakuManagerBase>
    private val callbackRegistry = DanmakuListHolder()
    val danmakuEngine = DanmakuController()
    /**
     * The environment shares this manager's engine and callback registry and gets its own
     * dispatcher, so the engine and every bound manager work with the same objects.
     */
    private val environment = DanmakuEnvironment().apply {
        danmakuEngine = this@DanmakuManager.danmakuEngine
        lifecycle = DanmakuDispatcher()
        callbackRegistry = this@DanmakuManager.callbackRegistry
    }

    private val isRunning = AtomicBoolean(false)

    private var isEngineStarted = false
    private var isDelayedStart = false
    private var shouldStop = false
    lateinit var services: DanmakuServiceRegistry

    /**
     * Builder properties other than the speed scale are lateinit, so any left unset throw
     * UninitializedPropertyAccessException when read here.
     */
    constructor(builder: DanmakuManagerBuilder) : this(
        fragment = builder.mFragment,
        configInfo = builder.mDanmakuConfig,
        managerFactory = builder.mManagerFactory,
        playModule = builder.mPlayModule,
        container = builder.mContainerView,
        detailInfo = builder.mAdTemplate,
        scale = builder.mDefaultSpeedScale
    )

    /**
     * Earlier requests queued under the token on both threads are dropped before the new stop is
     * posted to the work thread.
     */
    private fun postStopMessage() {
        DanmakuThreadHelper.removeWorkCallbacks(MANAGER_MSG_TOKEN)
        DanmakuThreadHelper.removeMainCallbacks(MANAGER_MSG_TOKEN)
        DanmakuThreadHelper.postToWorkThread(MANAGER_MSG_TOKEN) { stopIfIdle(this) }
    }

    private constructor(
        fragment: BaseFragment?,
        configInfo: DanmakuConfig,
        managerFactory: DanmakuFactory,
        playModule: VideoPlayModule,
        container: ViewGroup?,
        detailInfo: DetailInfo,
        scale: Float
    ) {
        // The preloader is prepared only when it reports it is not ready.
        if (!InfinityDanmakuItemViewPreloader.isReady()) {
            InfinityDanmakuItemViewPreloader.prepare()
        }
        this.isDelayedStart = false
        this.environment.fragment = fragment
        this.environment.container = container
        this.environment.mPlayModule = playModule
        this.environment.config = configInfo
        this.environment.mDetailInfo = detailInfo
        this.environment.scale = scale
        // The factory reads the config just stored on the environment. Its services are also put
        // on the environment so managers bound later can reach them.
        val result = managerFactory.configure(this.environment.config)
        this.managers = result.managers
        this.services = result.services
        this.environment.serviceRegistry = this.services
    }


    /**
     * Binding happens before the running flag is set, so isRunning turns true only after every
     * manager has received the environment.
     */
    private fun startManagers() {
        managers.forEach { manager -> manager.bind(environment) }
        isRunning.set(true)
        isEngineStarted = true
    }

    fun resume() {
        start()
    }

    fun isRunning(): Boolean {
        return isRunning.get()
    }

    fun resumeIfNeeded() {
        // && binds tighter than ||, so this resumes when the manager is stopped and has a
        // fragment, or whenever shouldStop is true whatever the running state.
        if (!isRunning() && environment.fragment != null || shouldStop) {
            resume()
        }
    }

    /**
     * isPlaying is already true when the engine receives the environment.
     */
    fun start() {
        environment.isPlaying = true
        danmakuEngine.initialize(this.environment)
        startManagers()
    }

    fun refresh() {
        shouldStop = false
        // With isDelayedStart false, as the constructor leaves it, the stop runs at once on the
        // calling thread; otherwise it is deferred to the work thread through postStopMessage.
        if (!this.isDelayedStart) {
            stop()
        } else {
            postStopMessage()
        }
    }

    fun stop() {
        // Returns early when not running, so a second call does not reset the engine again.
        if (!isRunning()) {
            return
        }
        danmakuEngine.reset(false)
        this.isRunning.set(false)
        environment.isPlaying = false

        // Only main-thread callbacks under the token are removed here. A stop already posted to
        // the work thread still runs, but it exits early because isRunning is now false.
        DanmakuThreadHelper.removeMainCallbacks(MANAGER_MSG_TOKEN)
    }

    /**
     * Each with call stores one value and returns the builder, so the calls can be chained before
     * build.
     */
    class DanmakuManagerBuilder {
        lateinit var mFragment: BaseFragment
        lateinit var mDanmakuConfig: DanmakuConfig
        var mDefaultSpeedScale: Float by PropertyDelegates.floatDelegate()
        lateinit var mManagerFactory: DanmakuFactory
        lateinit var mPlayModule: VideoPlayModule
        lateinit var mContainerView: ViewGroup
        lateinit var mAdTemplate: DetailInfo
        fun withFragment(fragment: BaseFragment): DanmakuManagerBuilder {
            this.mFragment = fragment
            return this
        }

        fun withDanmakuConfig(danmakuConfig: DanmakuConfig): DanmakuManagerBuilder {
            this.mDanmakuConfig = danmakuConfig
            return this
        }

        fun withSpeedScale(speedScale: Float): DanmakuManagerBuilder {
            this.mDefaultSpeedScale = speedScale
            return this
        }

        fun withManagerFactory(factory: DanmakuFactory): DanmakuManagerBuilder {
            this.mManagerFactory = factory
            return this
        }

        fun withPlayModule(playModule: VideoPlayModule): DanmakuManagerBuilder {
            this.mPlayModule = playModule
            return this
        }

        fun withContainer(container: ViewGroup): DanmakuManagerBuilder {
            this.mContainerView = container
            return this
        }

        fun withDetailInfo(detailInfo: DetailInfo): DanmakuManagerBuilder {
            this.mAdTemplate = detailInfo
            return this
        }

        fun build(): DanmakuManager {
            return DanmakuManager(this)
        }
    }
}
