/*
 * Builds and drives a danmaku kit around one shared DanmakuManagerContext. The Builder collects
 * the fragment, config, player, container and detail info, and construction copies them into that
 * context before asking the manager factory for the manager list and service registry. launch
 * initialises the engine with the context and binds every manager, after which isRunning reports
 * true. release stops the engine but leaves the kit able to launch again, while destroy also
 * releases the context. rebind swaps the fragment, player or container inside the same context,
 * and services are looked up from the factory's registry on demand.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.view.ViewGroup

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.async.DanmakuExecutor
import com.kwai.theater.component.slide.detail.danmaku.factory.BaseDanmakuManagerFactory
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuCallbackRegistry
import com.kwai.theater.component.slide.detail.danmaku.helper.IDanmakuCallback
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuManagerLifecycle
import com.kwai.theater.component.slide.detail.danmaku.manager.BaseDanmakuManager
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuDataService
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuMaskService
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuOperationService
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuPlayService
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuService
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuSettingPanelService
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuSettingService
import com.kwai.theater.component.slide.detail.danmaku.service.IPortraitDanmakuEditorService
import com.kwai.theater.component.slide.detail.danmaku.viewholder.InfinityDanmakuItemViewPreloader
import com.kwai.theater.component.slide.detail.detail.video.IDetailPlayModule
import com.kwai.theater.framework.base.compact.BaseKSFragment

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.properties.Delegates

/**
 * The primary constructor is private, so instances are created only through the Builder-based
 * constructor.
 */
class DanmakuKitImpl private constructor(
    fragment: BaseKSFragment?,
    config: DanmakuConfig?,
    factory: BaseDanmakuManagerFactory,
    player: IDetailPlayModule,
    containerView: ViewGroup?,
    adTemplate: DetailInfo?,
    defaultSpeedScale: Float,
    isLandscape: Boolean
) : DanmakuKit {

    /**
     * This same registry object is handed to the context, so callbacks added through addCallback
     * live in the registry the context holds.
     */
    private val mCallbackRegistry = DanmakuCallbackRegistry()
    private val mDanmakuEngine = DanmakuEngine()
    /**
     * Property initializers run before the init block, so the engine, lifecycle and callback
     * registry are already in the context when init fills in the rest.
     */
    private val mDanmakuManagerContext = DanmakuManagerContext().apply {
        setDanmakuEngine(mDanmakuEngine)
        setLifecycle(DanmakuManagerLifecycle())
        setCallbackRegistry(mCallbackRegistry)
    }
    /**
     * Set true only at the end of bindManager and cleared by release, destroy and rebind; launch
     * reads it to skip a second start.
     */
    private var mIsRunning = AtomicBoolean(false)
    /**
     * Both registry fields are assigned in init from the factory result, so every constructed kit
     * has them set.
     */
    private lateinit var mManagerList: List<@JvmSuppressWildcards BaseDanmakuManager>
    private lateinit var mServiceRegistry: DanmakuServiceRegistry
    /**
     * Cache for getSettingService, filled on its first call.
     */
    private var mSettingService: IDanmakuSettingService? = null
    /**
     * Fixed to false in init, so release and destroy always take their synchronous paths.
     */
    private var canAsyncLaunch = false
    private var asyncLaunch = false
    /**
     * Once set it stays true, because release and destroy reset only mIsRunning.
     */
    private var hasLaunch = false

    /**
     * Every lateinit field and mDefaultSpeedScale must be set before build(); otherwise the
     * secondary constructor throws when it reads the unset one. Only mIsLandscape has a default,
     * which is false.
     */
    class Builder {
        lateinit var mManagerFactory: BaseDanmakuManagerFactory

        lateinit var mFragment: BaseKSFragment

        lateinit var mDanmakuConfig: DanmakuConfig

        lateinit var mDanmakuPlayer: IDetailPlayModule

        lateinit var mAdTemplate: DetailInfo

        lateinit var mContainerView: ViewGroup

        /**
         * Delegates.notNull throws IllegalStateException if this is read before a value is
         * assigned.
         */
        var mDefaultSpeedScale: Float by Delegates.notNull()

        fun setManagerFactory(factory: BaseDanmakuManagerFactory) = apply {
            mManagerFactory = factory
        }

        fun setFragment(fragment: BaseKSFragment) = apply {
            mFragment = fragment
        }

        fun setConfig(danmakuConfig: DanmakuConfig) = apply {
            mDanmakuConfig = danmakuConfig
        }

        fun setDanmakuPlayer(danmakuPlayer: IDetailPlayModule) = apply {
            mDanmakuPlayer = danmakuPlayer
        }

        /**
         * Stores the DetailInfo that init passes to setMDetailInfo.
         */
        fun setCtTemplate(detailInfo: DetailInfo) = apply {
            mAdTemplate = detailInfo
        }

        fun setContainerView(container: ViewGroup) = apply {
            mContainerView = container
        }

        fun setDefaultSpeedScale(defaultSpeedScale: Float) = apply {
            mDefaultSpeedScale = defaultSpeedScale
        }

        var mIsLandscape: Boolean = false

        fun setIsLandscape(isLandscape: Boolean) = apply {
            mIsLandscape = isLandscape
        }

        fun build() = DanmakuKitImpl(this)
    }

    constructor(builder: Builder) : this(
        builder.mFragment,
        builder.mDanmakuConfig,
        builder.mManagerFactory,
        builder.mDanmakuPlayer,
        builder.mContainerView,
        builder.mAdTemplate,
        builder.mDefaultSpeedScale,
        builder.mIsLandscape
    )

    init {
        // prepare is called only when hasPrepared() reports false, so building several kits does
        // not prepare the preloader again.
        InfinityDanmakuItemViewPreloader.also {
            if (!it.hasPrepared()) {
                it.prepare()
            }
        }

        // 是否开启弹幕异步启动
        // 默认关闭，需主动开启
        canAsyncLaunch = false

        mDanmakuManagerContext.run {
            setMFragment(fragment)
            setMContainerView(containerView)
            setMDanmakuPlayer(player)
            // For kits created by the Builder, these !! assertions hold because the Builder's
            // lateinit fields cannot be null.
            setConfig(config!!)
            setMDetailInfo(adTemplate!!)
            setLandscape(isLandscape)
            setDefaultSpeedScale(defaultSpeedScale)
            // The factory works from the config stored just above, so setConfig must come first.
            // The resulting registry is then put back into the context so managers can reach
            // services through it.
            factory.create(getConfig()).also {
                mManagerList = it.getManagers()
                mServiceRegistry = it.getServices()
            }.also {
                setServiceRegistry(mServiceRegistry)
            }
        }

    }

    private fun doLaunch() {
        realLaunch()
    }

    /**
     * Order matters: the context is marked running and the engine is initialised with it before
     * any manager binds.
     */
    private fun realLaunch() {
        mDanmakuManagerContext.setRunning(true)
        mDanmakuEngine.init(mDanmakuManagerContext)
        bindManager()
    }

    private fun bindManager() {
        // Each manager binds to the same context, in list order.
        mManagerList.forEach { it.bind(mDanmakuManagerContext) }
        // 以上方法都执行完毕，才开始弹幕
        mIsRunning.set(true)
        hasLaunch = true
    }

    override fun hasLaunch() = hasLaunch

    override fun addCallback(callback: IDanmakuCallback) {
        mCallbackRegistry.addCallback(callback)
    }

    override fun removeCallback(callback: IDanmakuCallback) {
        mCallbackRegistry.removeCallback(callback)
    }

    override fun isRunning(): Boolean {
        return mIsRunning.get()
    }

    /** The kit's engine, whose play and setting controllers the danmaku presenters drive. */
    val engine: DanmakuEngine
        get() = mDanmakuEngine

    /**
     * Delegates to the registry the factory built at construction; the typed getters below wrap
     * this call with a fixed class.
     */
    override fun <T : IDanmakuService> getService(clazz: Class<T>): T {
        return mServiceRegistry.getService(clazz)
    }

    /**
     * Only the setting service is cached; every other getter queries the registry on each call.
     */
    override fun getSettingService(): IDanmakuSettingService {
        if (mSettingService == null) {
            mSettingService = getService(IDanmakuSettingService::class.java)
        }
        return mSettingService!!
    }

    override fun getDataService(): IDanmakuDataService {
        return getService(IDanmakuDataService::class.java)
    }

    override fun getPlayService(): IDanmakuPlayService {
        return getService(IDanmakuPlayService::class.java)
    }

    override fun getMaskService(): IDanmakuMaskService {
        return getService(IDanmakuMaskService::class.java)
    }

    override fun getOperationService(): IDanmakuOperationService {
        return getService(IDanmakuOperationService::class.java)
    }

    override fun getSettingPanelService(): IDanmakuSettingPanelService {
        return getService(IDanmakuSettingPanelService::class.java)
    }

    override fun getPortraitEditorService(): IPortraitDanmakuEditorService {
        return getService(IPortraitDanmakuEditorService::class.java)
    }

    override fun launch() {
        // While asyncLaunch is false, launch does nothing if the kit is already running or has no
        // fragment. After release or rebind clears mIsRunning, a new launch runs engine init and
        // manager binding again.
        if ((isRunning() || mDanmakuManagerContext.getMFragment() == null) && !asyncLaunch) {
            return
        }

        doLaunch()
    }

    override fun rebind(danmakuContext: DanmakuContext) {
        // rebind only clears the running flag and does not release the engine or unbind managers.
        // A following launch therefore initialises and binds again using the swapped context
        // values.
        if (isRunning()) {
            mIsRunning.set(false)
        }
        ReBinder(this)
            .setFragment(danmakuContext.getFragment())
            .setDanmakuPlayer(danmakuContext.getDanmakuPlayer(), danmakuContext.getPlayerSessionId())
            .setContainerView(danmakuContext.getContainer())
            .bind()
    }

    override fun release() {
        asyncLaunch = false

        if (canAsyncLaunch) {
            asyncRelease()
        } else {
            syncRelease()
        }
    }

    private fun syncRelease() {
        // Returns early when not running, so a second release, or a release after destroy or
        // rebind cleared the flag, does nothing.
        if (!isRunning()) {
            return
        }
        // false here, while destroy passes true to the same release call.
        mDanmakuEngine.release(false)
        mIsRunning.set(false)
        mDanmakuManagerContext.setRunning(false)
        // Drops UI-thread tasks posted under MANAGER_TOKEN so that none of them run after the
        // stop.
        DanmakuExecutor.removeUiThreadCallbacks(MANAGER_TOKEN)
    }

    private fun asyncRelease() {
        DanmakuExecutor.let {
            // Work-thread and UI tasks with the token are cancelled before posting, so a release
            // queued earlier is dropped and only this one runs.
            it.removeCallbacks(MANAGER_TOKEN)
            it.removeUiThreadCallbacks(MANAGER_TOKEN)
            it.runOnWorkThread(MANAGER_TOKEN) {
                // Locking on the engine and rechecking isRunning inside keeps this from
                // overlapping asyncDestroy, which holds the same lock, and from releasing twice.
                synchronized(mDanmakuEngine) {
                    if (isRunning()) {
                        mDanmakuEngine.release(false)
                        mIsRunning.set(false)
                        mDanmakuManagerContext.setRunning(false)
                    }
                }
            }
        }

    }

    override fun destroy() {
        if (canAsyncLaunch) {
            asyncDestroy()
        } else {
            syncDestroy()
        }
    }

    private fun syncDestroy() {
        // Unlike syncRelease there is no running check, so the engine and context are released
        // even if the kit never launched.
        mDanmakuEngine.release(true)

        mDanmakuManagerContext.release()

        mIsRunning.set(false)
    }

    private fun asyncDestroy() {
        // Queued work-thread tasks are cancelled first; the release itself then runs on the
        // calling thread under the engine lock.
        DanmakuExecutor.removeCallbacks(MANAGER_TOKEN)
        synchronized(mDanmakuEngine) {
            mDanmakuEngine.release(true)

            mDanmakuManagerContext.release()

            mIsRunning.set(false)
        }
    }

    companion object {
        const val TAG = "DanmakuKitImpl"
        /**
         * Tags tasks posted to DanmakuExecutor so that release and destroy can cancel them as a
         * group.
         */
        const val MANAGER_TOKEN = "MANAGER_MSG_TOKEN"
    }

    /**
     * Collects replacement values and writes only the non-null ones into the kit's context,
     * leaving the other context values unchanged.
     */
    class ReBinder(
        private val mDanmakuKit: DanmakuKitImpl
    ) {

        private var mFragment: BaseKSFragment? = null

        private var mDanmakuPlayer: IDetailPlayModule? = null

        private var mPlayerSessionId: String? = null

        private var mContainerView: ViewGroup? = null

        /**
         * The parameter shares the field's name, so this. is needed to assign the field.
         */
        fun setFragment(mFragment: BaseKSFragment?): ReBinder = apply {
            this.mFragment = mFragment
        }

        fun setDanmakuPlayer(
            danmakuPlayer: IDetailPlayModule,
            playerSessionId: String
        ): ReBinder = apply {
            this.mDanmakuPlayer = danmakuPlayer
            this.mPlayerSessionId = playerSessionId
        }

        fun setContainerView(container: ViewGroup): ReBinder = apply {
            this.mContainerView = container
        }

        /**
         * Returns the same kit, so calls can continue on it after binding.
         */
        fun bind(): DanmakuKitImpl = mDanmakuKit.also {
            mFragment?.also {
                mDanmakuKit.mDanmakuManagerContext.setMFragment(it)
            }
            mDanmakuPlayer?.also {
                mDanmakuKit.mDanmakuManagerContext.setMDanmakuPlayer(it)
            }
            mContainerView?.also {
                mDanmakuKit.mDanmakuManagerContext.setMContainerView(it)
            }
        }

    }
}
