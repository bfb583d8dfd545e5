/*
 * Base for danmaku managers. bind copies the engine, lifecycle dispatcher, service registry, play
 * module, config, container, fragment and detail info from one DanmakuEnvironment into fields,
 * marks the manager bound and then calls onBind. Subclasses may read these fields only after bind:
 * the lateinit ones throw before it, and host and container throw IllegalStateException naming the
 * manager. onPreBind runs before any field except bindContext is set.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuController
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuListHolder
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuDispatcher
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayModule
import com.kwai.theater.framework.base.compact.BaseFragment
import java.util.concurrent.atomic.AtomicBoolean

abstract class DanmakuManagerBase {
    var bindContext: DanmakuEnvironment? = null

    /**
     * Starts false, and no code here ever sets it back, so isUnbound is true only before the first
     * bind.
     */
    private val bound = AtomicBoolean()
    val isUnbound: Boolean
        get() {
            return !bound.get()
        }

    lateinit var mConfig: DanmakuConfig
    lateinit var mLifecycle: DanmakuDispatcher
    lateinit var mEngine: DanmakuController
    var hostFragment: BaseFragment? = null
    lateinit var mServiceRegistry: DanmakuServiceRegistry
    lateinit var mPlayModule: VideoPlayModule
    lateinit var danmakuHelper: DanmakuListHolder

    lateinit var mDetailInfo: DetailInfo

    var containerView: ViewGroup? = null

    val detailInfo: DetailInfo
        get() = mDetailInfo

    // Throws until bind() has supplied the fragment
    val host: BaseFragment
        get() {
            if (hostFragment == null) {
                throw IllegalStateException("Manager $managerName not bind!")
            }
            return hostFragment!!
        }

    // Throws until bind() has supplied the container
    val container: ViewGroup
        get() {
            if (containerView == null) {
                throw IllegalStateException("Manager $managerName not bind!")
            }
            return containerView!!
        }

    /**
     * A second call overwrites every field with the new environment and runs both hooks again.
     */
    fun bind(env: DanmakuEnvironment) {
        bindContext = env

        onPreBind(env)
        mLifecycle = env.lifecycle
        mEngine = env.danmakuEngine
        hostFragment = env.fragment
        mServiceRegistry = env.serviceRegistry
        mPlayModule = env.playModule
        // danmakuHelper is filled from the environment's callbackRegistry.
        danmakuHelper = env.callbackRegistry
        mConfig = env.config
        containerView = env.container
        mDetailInfo = env.detailInfo

        // compareAndSet only changes false to true, so a repeated bind leaves the flag set.
        bound.compareAndSet(false, true)
        onBind(env)
    }

    open fun onPreBind(env: DanmakuEnvironment) {}

    open fun onBind(env: DanmakuEnvironment) {}

    /**
     * Defaults to the runtime class's simple name, which the not-bound error messages use.
     */
    open val managerName: String
        get() = this.javaClass.simpleName
}
