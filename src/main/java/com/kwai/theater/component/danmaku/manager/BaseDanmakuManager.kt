/*
 * Holds the state shared by every danmaku manager. bind copies the engine, lifecycle, registries,
 * player, config, container, fragment and template out of a DanmakuManagerContext, marks the
 * manager valid and then calls onBind. unbind calls onUnbind only while the manager is valid and
 * then clears the flag. destroy calls onDestroy, clears the flag and drops the fragment.
 * Subclasses override the open hooks and may read the lateinit properties only after bind; reading
 * them earlier throws.
 */
package com.kwai.theater.component.danmaku.manager

import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.danmaku.engine.DanmakuEngine
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.danmaku.helper.DanmakuCallbackRegistry
import com.kwai.theater.component.danmaku.lifecycle.DanmakuManagerLifecycle
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.slide.detail.video.DetailPlayModule
import com.kwai.theater.framework.base.compact.BaseKSFragment
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 若在[onBind]中调用，可以用[getAdTemplate]获取对应的模型
 */
abstract class BaseDanmakuManager {
    private var mIsValid = AtomicBoolean()
    private var mContainerView: ViewGroup? = null
    private var mFragment: BaseKSFragment? = null
    private var hasDestroy = false

    lateinit var lifecycle: DanmakuManagerLifecycle
        private set
    lateinit var serviceRegistry: DanmakuServiceRegistry
        private set
    lateinit var engine: DanmakuEngine
        private set
    lateinit var callbackRegistry: DanmakuCallbackRegistry
        private set
    lateinit var player: DetailPlayModule
        private set
    lateinit var config: DanmakuConfig
        private set
    lateinit var ctAdTemplate: CtAdTemplate
    var dmc: DanmakuManagerContext? = null

    open fun getManagerName(): String = javaClass.simpleName

    fun getAdTemplate(): CtAdTemplate = ctAdTemplate

    /**
     * Throws until bind has set the container, and the message carries getManagerName.
     */
    fun getContainerView(): ViewGroup {
        return mContainerView
            ?: throw IllegalStateException("Manager ${getManagerName()} not bind!")
    }

    fun getFragmentOrNull(): BaseKSFragment? = mFragment

    fun getFragment(): BaseKSFragment {
        return mFragment ?: throw IllegalStateException("Manager ${getManagerName()} not bind!")
    }

    /**
     * 可重载，执行一些初始化操作
     */
    open fun beforeOnBind(context: DanmakuManagerContext) {

    }

    /**
     * 可重载，执行一些初始化操作
     */
    open fun onBind(context: DanmakuManagerContext) {

    }

    /**
     * called by [unbind]
     */
    open fun onUnbind() {

    }

    /**
     * called by [destroy]
     */
    open fun onDestroy() {

    }

    fun bind(context: DanmakuManagerContext) {
        this.dmc = context
        // beforeOnBind runs before any field below is assigned, so an override can use only its
        // context argument and not engine, lifecycle or the other lateinit properties.
        beforeOnBind(context)
        lifecycle = context.lifecycle
        engine = context.danmakuEngine
        mFragment = context.mFragment
        serviceRegistry = context.serviceRegistry
        player = context.mPlayModule
        callbackRegistry = context.callbackRegistry
        config = context.config
        mContainerView = context.mContainerView
        ctAdTemplate = context.ctAdTemplate
        // If the manager is already bound, compareAndSet leaves the flag true, but onBind still
        // runs again on a repeated bind.
        mIsValid.compareAndSet(false, true)
        onBind(context)
    }

    fun unbind() {
        // This check stops onUnbind from running a second time when unbind is called again or
        // after destroy.
        if (mIsValid.get()) {
            onUnbind()
        }
        mIsValid.compareAndSet(true, false)
    }

    fun checkInvalid(): Boolean = !mIsValid.get()


    /**
     * Unlike unbind, onDestroy runs whether or not the manager is valid, and only the fragment
     * reference is cleared here.
     */
    fun destroy() {
        hasDestroy = true
        onDestroy()
        mIsValid.set(false)
        mFragment = null
    }

    /**
     * Runs action only while the manager is valid, and returns true when the action was skipped.
     */
    fun checkInvalid(flag: Boolean, action: Runnable): Boolean {
        val invalid = !mIsValid.get()
        if (!invalid) {
            action.run()
        }
        return invalid
    }
}
