/*
 * Builds and runs a danmaku kit around one shared DanmakuManagerContext. The Builder gathers the
 * fragment, config, manager factory, play module, container, ad template and default speed scale,
 * and the init block loads them into the context. The factory then supplies the manager list and
 * the service registry. launch initialises DanmakuEngine with the context and binds every manager,
 * which sets mIsRunning. release and destroy stop the engine either inline or on DanmakuExecutor's
 * work thread, and rebind swaps the fragment, play module or container on the same context.
 */
package com.kwai.theater.component.danmaku.engine

import android.view.ViewGroup

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.danmaku.async.DanmakuExecutor
import com.kwai.theater.component.danmaku.factory.BaseDanmakuManagerFactory
import com.kwai.theater.component.danmaku.helper.DanmakuCallbackRegistry
import com.kwai.theater.component.danmaku.helper.IDanmakuCallback
import com.kwai.theater.component.danmaku.lifecycle.DanmakuManagerLifecycle
import com.kwai.theater.component.danmaku.manager.BaseDanmakuManager
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.danmaku.service.IDanmakuDataService
import com.kwai.theater.component.danmaku.service.IDanmakuMaskService
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuOperationService
import com.kwai.theater.component.danmaku.service.IDanmakuPlayService
import com.kwai.theater.component.danmaku.service.IDanmakuService
import com.kwai.theater.component.danmaku.service.IDanmakuSettingPanelService
import com.kwai.theater.component.danmaku.service.IDanmakuSettingService
import com.kwai.theater.component.danmaku.service.IPortraitDanmakuEditorService
import com.kwai.theater.component.danmaku.viewholder.InfinityDanmakuItemViewPreloader
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.slide.detail.video.DetailPlayModule
import com.kwai.theater.framework.base.compact.BaseKSFragment

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.properties.Delegates

/**
 * The primary constructor is private, so instances come only from Builder.build or the secondary
 * constructor that reads a Builder.
 */
class DanmakuKitImpl private constructor(
    fragment: BaseKSFragment,
    config: DanmakuConfig,
    factory: BaseDanmakuManagerFactory,
    playModule: DetailPlayModule,
    container: ViewGroup,
    ctAdTemplate: CtAdTemplate,
    defaultSpeedScale: Float
) :
    DanmakuKit {
    private var asyncLaunch = false
    private var hasLaunch = false
    private val mCallbackRegistry = DanmakuCallbackRegistry()
    private val mDanmakuEngine = DanmakuEngine()
    private val mDanmakuManagerContext = DanmakuManagerContext()
    /**
     * This flag becomes true only at the end of bindManager. Release, destroy and rebind clear it,
     * and launch and syncRelease both read it.
     */
    private var mIsRunning = AtomicBoolean(false)
    /**
     * This caches the first lookup made by getSettingService, so the registry is searched only
     * once.
     */
    private var mSettingService: IDanmakuSettingService? = null
    private var canAsyncLaunch = false
    /**
     * The manager list and mServiceRegistry have no initialiser here, so the init block below must
     * assign both.
     */
    private var mManagerList: List<BaseDanmakuManager>
    private var mServiceRegistry: DanmakuServiceRegistry

    // Builder 类，用于初始化 DanmakuKitImpl 实例
    class Builder {
        /**
         * These lateinit fields have no defaults, so build throws
         * UninitializedPropertyAccessException if any setter was skipped.
         */
        lateinit var mFragment: BaseKSFragment // 弹幕所在的 Fragment
        lateinit var mDanmakuConfig: DanmakuConfig // 弹幕配置参数
        lateinit var mManagerFactory: BaseDanmakuManagerFactory // 管理器工厂
        lateinit var mPlayModule: DetailPlayModule // 播放模块
        lateinit var mContainerView: ViewGroup // 弹幕容器视图
        lateinit var mAdTemplate: CtAdTemplate
        /**
         * Delegates.notNull throws IllegalStateException on read, so setDefaultSpeedScale must be
         * called before build.
         */
        var mDefaultSpeedScale by Delegates.notNull<Float>()


        fun setFragment(fragment: BaseKSFragment): Builder = apply {
            mFragment = fragment
        }

        fun setConfig(danmakuConfig: DanmakuConfig): Builder = apply {
            mDanmakuConfig = danmakuConfig
        }

        fun setManagerFactory(factory: BaseDanmakuManagerFactory): Builder = apply {
            mManagerFactory = factory
        }

        fun setPlayModule(playModule: DetailPlayModule): Builder = apply {
            mPlayModule = playModule
        }

        fun setContainerView(container: ViewGroup): Builder = apply {
            mContainerView = container
        }

        fun setCtTemplate(ctAdTemplate: CtAdTemplate): Builder = apply {
            mAdTemplate = ctAdTemplate
        }

        fun setDefaultSpeedScale(scale: Float): Builder = apply {
            mDefaultSpeedScale = scale
        }

        // 构建 DanmakuKitImpl 实例
        fun build(): DanmakuKitImpl {
            return DanmakuKitImpl(this)
        }
    }

    /**
     * This reads every Builder field once and passes it to the private constructor, which runs the
     * init block below.
     */
    constructor(builder: Builder) : this(
        fragment = builder.mFragment,
        config = builder.mDanmakuConfig,
        factory = builder.mManagerFactory,
        playModule = builder.mPlayModule,
        container = builder.mContainerView,
        ctAdTemplate = builder.mAdTemplate,
        defaultSpeedScale = builder.mDefaultSpeedScale
    )

    /**
     * Pending work tagged MANAGER_TOKEN is cancelled first, so a queued asyncRelease cannot run
     * after this teardown.
     */
    private fun asyncDestroy() {
        DanmakuExecutor.removeCallbacks(MANAGER_TOKEN)
        // This locks the same engine object that the asyncRelease work-thread task locks, so the
        // two teardowns never overlap.
        synchronized(mDanmakuEngine) {
            mDanmakuEngine.release(true)
            mDanmakuManagerContext.release()
            mIsRunning.set(false)
        }
    }

    private fun asyncRelease() {
        val executor = DanmakuExecutor

        // This literal equals MANAGER_TOKEN. It cancels earlier queued releases on both the work
        // thread and the UI thread before a new one is posted.
        executor.removeCallbacks("MANAGER_MSG_TOKEN")
        executor.removeUiThreadCallbacks("MANAGER_MSG_TOKEN")
        executor.runOnWorkThread(MANAGER_TOKEN)
        {
            synchronized(mDanmakuEngine) {
                // Running is checked inside the lock, so a release queued after a destroy or
                // another release does nothing.
                if (!isRunning()) return@runOnWorkThread
                mDanmakuEngine.release(false)
                mIsRunning.set(false)
                mDanmakuManagerContext.setRunning(false)
            }
        }
    }

    /**
     * Each manager binds to the shared context in the order the factory listed them. The kit
     * counts as running and launched only after all of them are bound.
     */
    private fun bindManager() {
        val manager = mManagerList.iterator()
        while (manager.hasNext()) {
            manager.next().bind(mDanmakuManagerContext)
        }
        mIsRunning.set(true)
        hasLaunch = true
    }

    private fun doLaunch() {
        realLaunch()
    }

    /**
     * The context is flagged running and handed to the engine before any manager binds.
     */
    private fun realLaunch() {
        mDanmakuManagerContext.setRunning(true)
        mDanmakuEngine.init(mDanmakuManagerContext)
        bindManager()
    }

    /**
     * Unlike syncRelease, this does not check isRunning. It always calls release(true) on the
     * engine and also releases the context.
     */
    private fun syncDestroy() {
        mDanmakuEngine.release(true)
        mDanmakuManagerContext.release()
        mIsRunning.set(false)
    }

    private fun syncRelease() {
        // An early return makes a second release, or a release before launch, do nothing.
        if (!isRunning()) return
        mDanmakuEngine.release(false)
        mIsRunning.set(false)
        mDanmakuManagerContext.setRunning(false)
        // Only UI-thread callbacks tagged MANAGER_TOKEN are cleared here. Worker-thread callbacks
        // are left as they are.
        DanmakuExecutor.removeUiThreadCallbacks(MANAGER_TOKEN)
    }

    override fun addCallback(callback: IDanmakuCallback) {
        mCallbackRegistry.addCallback(callback)
    }

    override fun destroy() {
        // canAsyncLaunch picks the executor-based path or the inline path. release makes the same
        // choice.
        if (canAsyncLaunch) {
            asyncDestroy()
        } else {
            syncDestroy()
        }
    }

    override fun getDataService(): IDanmakuDataService {
        return getService(IDanmakuDataService::class.java)
    }

    val engine: DanmakuEngine
        get() = mDanmakuEngine

    override fun getMaskService(): IDanmakuMaskService {
        return getService(IDanmakuMaskService::class.java)
    }

    override fun getOperationService(): IDanmakuOperationService {
        return getService(IDanmakuOperationService::class.java)
    }

    override fun getPlayService(): IDanmakuPlayService {
        return getService(IDanmakuPlayService::class.java)
    }

    override fun getPortraitEditorService(): IPortraitDanmakuEditorService {
        return getService(IPortraitDanmakuEditorService::class.java)
    }

    /**
     * Every typed getter above goes through here to the registry that the factory created in init.
     */
    override fun <T : IDanmakuService> getService(clazz: Class<T>): T {
        return mServiceRegistry.getService(clazz)
    }

    override fun getSettingPanelService(): IDanmakuSettingPanelService {
        return getService(IDanmakuSettingPanelService::class.java)
    }

    override fun getSettingService(): IDanmakuSettingService {
        if (mSettingService == null) {
            mSettingService = getService(IDanmakuSettingService::class.java)
        }
        return mSettingService!!
    }

    override fun hasLaunch(): Boolean {
        return hasLaunch
    }

    override fun isRunning(): Boolean {
        return mIsRunning.get()
    }

    override fun launch() {
        // Launch is skipped when the kit is already running or no fragment is set, unless
        // asyncLaunch is true. For example, running=true with asyncLaunch=false returns early,
        // while a null fragment with asyncLaunch=true still launches.
        if (isRunning() || mDanmakuManagerContext.getMFragment() == null) {
            if (!asyncLaunch) {
                return
            }
        }
        doLaunch()
    }

    override fun rebind(danmakuContext: DanmakuContext) {
        // This only clears the flag and does not release the engine, so a later launch passes the
        // isRunning check and re-initialises it.
        if (isRunning()) {
            mIsRunning.set(false)
        }
        // The play module, session id and container must be non-null or the !! operators throw. A
        // null fragment leaves the context's current fragment in place.
        ReBinder(this)
            .setFragment(danmakuContext.fragment)
            .setPlayModule(danmakuContext.playModule!!, danmakuContext.playerSessionId!!)
            .setContainerView(danmakuContext.container!!).bind()
    }

    override fun release() {
        // asyncLaunch is cleared first, so any later launch falls back to the normal running and
        // fragment checks.
        asyncLaunch = false
        if (canAsyncLaunch) {
            asyncRelease()
        } else {
            syncRelease()
        }
    }

    override fun removeCallback(callback: IDanmakuCallback) {
        mCallbackRegistry.removeCallback(callback)
    }

    // ReBinder 重新绑定类，用于重新设置 Fragment 或其他参数
    class ReBinder(private val mDanmakuKit: DanmakuKitImpl) {
        private var mFragment: BaseKSFragment? = null // Fragment 引用
        private var mPlayModule: DetailPlayModule? = null // 播放模块
        private var mPlayerSessionId: String? = null // 播放会话 ID
        private var mContainerView: ViewGroup? = null // 弹幕容器视图

        fun setFragment(mFragment: BaseKSFragment?): ReBinder = apply {
            this.mFragment = mFragment
        }

        fun setPlayModule(playModule: DetailPlayModule, playerSessionId: String): ReBinder =
            apply {
                mPlayModule = playModule
                mPlayerSessionId = playerSessionId
            }

        fun setContainerView(container: ViewGroup): ReBinder = apply {
            mContainerView = container
        }

        /**
         * Only values that were set overwrite the shared context. Nothing is restarted here, so
         * launch must follow.
         */
        fun bind(): DanmakuKitImpl {
            val danmakuKit = mDanmakuKit
            // 如果有 Fragment，则进行 Fragment 相关设置
            mFragment?.let { danmakuKit.mDanmakuManagerContext.setMFragment(it) }

            // 如果有播放模块，则进行播放模块相关设置
            mPlayModule?.let { danmakuKit.mDanmakuManagerContext.setMPlayModule(it) }

            // 如果有容器视图，则进行容器视图设置
            mContainerView?.let { danmakuKit.mDanmakuManagerContext.setMContainerView(it) }

            // 返回绑定后的 DanmakuKitImpl 实例
            return danmakuKit
        }
    }

    companion object {
        /**
         * This tags DanmakuExecutor work so that release and destroy can cancel it.
         */
        const val MANAGER_TOKEN: String = "MANAGER_MSG_TOKEN"
        const val TAG = "DanmakuKitImpl"
    }

    /**
     * The init block runs after the property initialisers above, so the engine, context and
     * callback registry already exist.
     */
    init {
        mDanmakuManagerContext.setDanmakuEngine(mDanmakuEngine)
        mDanmakuManagerContext.setLifecycle(DanmakuManagerLifecycle())
        mDanmakuManagerContext.callbackRegistry = mCallbackRegistry
        val infinityDanmakuItemViewPreloader: InfinityDanmakuItemViewPreloader =
            InfinityDanmakuItemViewPreloader
        // hasPrepared guards the shared preloader, so repeated kit creation prepares it only once.
        if (!infinityDanmakuItemViewPreloader.hasPrepared()) {
            infinityDanmakuItemViewPreloader.prepare()
        }
        mDanmakuManagerContext.setMFragment(fragment)
        mDanmakuManagerContext.setMContainerView(container)
        mDanmakuManagerContext.setMPlayModule(playModule)
        mDanmakuManagerContext.config = config
        mDanmakuManagerContext.ctAdTemplate = ctAdTemplate
        mDanmakuManagerContext.defaultSpeedScale = defaultSpeedScale
        // The factory receives the config that was just stored on the context, and returns both
        // the managers and the services.
        val create = factory.create(mDanmakuManagerContext.config)
        mManagerList = create.managers

        // 设置服务注册表
        mServiceRegistry = create.services

        // 将服务注册表设置到弹幕管理器上下文中
        mDanmakuManagerContext.setServiceRegistry(mServiceRegistry)
    }
}
