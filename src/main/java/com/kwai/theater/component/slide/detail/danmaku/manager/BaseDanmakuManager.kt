/*
 * Base for detail-page danmaku managers. bind copies the engine, lifecycle, fragment, player,
 * registries, config, container and detail info from a shared DanmakuManagerContext, then calls
 * onBind. An AtomicBoolean records whether the manager is currently bound: unbind calls onUnbind
 * only while it is set, and destroy clears it and drops the fragment. Accessors backed by lateinit
 * fields throw if read before bind.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEngine
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuCallbackRegistry
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuManagerLifecycle
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule
import com.kwai.theater.framework.base.compact.BaseKSFragment
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 详情页弹幕子Manager
 */
abstract class BaseDanmakuManager {
    var dmc: DanmakuManagerContext? = null
    lateinit var mDetailInfo: DetailInfo
    /**
     * 详情页View容器
     */
    private var mContainerView: ViewGroup? = null
    private var hasDestroy = false
    private lateinit var mEngine: DanmakuEngine
    val engine: DanmakuEngine
        get() = mEngine
    /**
     * 弹幕回调
     */
    private lateinit var mCallbackRegistry: DanmakuCallbackRegistry
    val callbackRegistry: DanmakuCallbackRegistry
        get() = mCallbackRegistry
    private lateinit var mConfig: DanmakuConfig
    val config: DanmakuConfig
        get() = mConfig
    /**
     * Throws IllegalStateException naming the manager if read before bind.
     */
    val containerView: ViewGroup
        get() = checkNotNull(mContainerView) { "Manager $managerName not bind!" }
    /**
     * 绑定的Fragment
     */
    private var mFragment: BaseKSFragment? = null
    /**
     * Also throws after destroy, because destroy nulls mFragment; use fragmentOrNull where that
     * can happen.
     */
    val fragment: BaseKSFragment
        get() = checkNotNull(mFragment) { "Manager $managerName not bind!" }
    val fragmentOrNull: BaseKSFragment?
        get() = mFragment
    /**
     * 播放器
     */
    private lateinit var mPlayModule: DetailPlayModule
    val player: DetailPlayModule
        get() = mPlayModule
    /**
     * 生命周期
     */
    private lateinit var mLifecycle: DanmakuManagerLifecycle
    val lifecycle: DanmakuManagerLifecycle
        get() = mLifecycle
    /**
     * service
     */
    private lateinit var mServiceRegistry: DanmakuServiceRegistry
    val serviceRegistry: DanmakuServiceRegistry
        get() = mServiceRegistry
    val adTemplate: DetailInfo
        get() = mDetailInfo
    /**
     * Defaults to the runtime class's simple name and appears in the not-bound error messages.
     */
    open val managerName: String
        get() = javaClass.simpleName
    private val mIsValid = AtomicBoolean(false)

    // bind的特殊回调 为了获取用于其他Manager字段
    open fun beforeOnBind(context: DanmakuManagerContext) {}
    open fun onBind(context: DanmakuManagerContext) {}
    open fun onUnbind() {}
    open fun onDestroy() {}

    fun bind(context: DanmakuManagerContext) {
        dmc = context
        // Runs before any field below is assigned, so overrides must read from context rather than
        // from engine, fragment or other accessors.
        beforeOnBind(context)
        mLifecycle = context.lifecycle
        mEngine = context.danmakuEngine
        mFragment = context.mFragment
        mServiceRegistry = context.serviceRegistry
        mPlayModule = context.mPlayModule
        mCallbackRegistry = context.callbackRegistry
        mConfig = context.config
        mContainerView = context.mContainerView
        mDetailInfo = context.mDetailInfo

        // Set before onBind, so checkInvalid already returns false inside onBind.
        mIsValid.compareAndSet(false, true)
        onBind(context)
    }

    /**
     * A second call skips onUnbind because the flag is cleared after the first.
     */
    fun unbind() {
        if (mIsValid.get()) {
            onUnbind()
        }
        mIsValid.compareAndSet(true, false)
    }

    /**
     * Calls onDestroy whether or not unbind ran first. Afterwards fragmentOrNull returns null,
     * while the other fields keep their references.
     */
    fun destroy() {
        hasDestroy = true
        onDestroy()
        mIsValid.set(false)
        mFragment = null
    }

    fun checkInvalid(): Boolean {
        return !mIsValid.get()
    }

    /**
     * Runs action only while bound and returns true when it was skipped.
     */
    fun checkInvalid(useErrorLog: Boolean, action: Runnable): Boolean {
        val invalid = checkInvalid()
        if (!invalid) {
            action.run()
        }
        return invalid
    }
}
