/*
 * Base class for managers that take their shared collaborators from a DanmakuEnvironment. bind
 * copies the engine, lifecycle, host, service registry, play module, config, container and detail
 * info out of the environment. It then marks the manager bound and calls onAttach. Subclasses read
 * these copies through the protected fields and the host and container getters, which throw when
 * the value is missing.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEngine
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuDispatcher
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule
import com.kwai.theater.framework.base.compact.AdResult
import java.util.concurrent.atomic.AtomicBoolean

abstract class DanmakuManager {
    private val bound = AtomicBoolean(false)
    protected lateinit var mEngine: DanmakuEngine
        private set
    private var hostOrNull: AdResult? = null
    protected open val managerName: String
        get() = javaClass.simpleName
    lateinit var mConfig: DanmakuConfig
        private set
    lateinit var mServiceRegistry: DanmakuServiceRegistry
        private set
    protected lateinit var mLifecycle: DanmakuDispatcher
    open fun onPrepare(context: DanmakuEnvironment) {}

    open fun onAttach(context: DanmakuEnvironment) {}

    /**
     * onPrepare runs before any field is assigned, so an override that reads mEngine, mConfig or
     * another lateinit field throws. onAttach runs last, after every field is set.
     */
    fun bind(context: DanmakuEnvironment) {
        onPrepare(context)
        mLifecycle = context.lifecycle
        mEngine = context.danmakuEngine
        hostOrNull = context.fragment
        mServiceRegistry = context.serviceRegistry
        mPlayModule = context.playModule
        context.callbackRegistry
        mConfig = context.config
        containerOrNull = context.containerView
        mDetailInfo = context.detailInfo
        // This only flips the flag from false to true. A second bind reassigns the fields and
        // calls onAttach again, while bound stays true.
        bound.compareAndSet(false, true)
        onAttach(context)
    }

    /**
     * This is true until the first bind reaches the flag, and nothing here resets it.
     */
    val isUnbound: Boolean
        get() = !bound.get()

    protected lateinit var mDetailInfo: DetailInfo

    fun requireDetailInfo(): DetailInfo = mDetailInfo

    /**
     * This throws an IllegalStateException naming the manager, for example "Manager
     * DanmakuInputManager not bind!". It also throws after bind if the environment's fragment was
     * null.
     */
    protected val host: AdResult
        get() = hostOrNull ?: throw IllegalStateException("Manager $managerName not bind!")

    private var containerOrNull: ViewGroup? = null

    /**
     * This follows the same rule as host: it fails with the manager's name both before bind and
     * when the environment supplied no container view.
     */
    protected val container: ViewGroup
        get() = containerOrNull ?: throw IllegalStateException("Manager $managerName not bind!")

    lateinit var mPlayModule: DetailPlayModule
}
