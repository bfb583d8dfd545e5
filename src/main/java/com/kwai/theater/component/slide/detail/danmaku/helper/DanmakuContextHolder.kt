/*
 * Collects the runtime objects that a DanmakuEnvironment supplies: the container, host fragment,
 * controller, the engine taken from that controller, and the callback registry. The secondary
 * constructor binds at once. With the no-arg constructor, the lateinit fields stay unset until
 * bindContext is called, and reading them earlier throws. bindContext is open and overwrites every
 * field on each call.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuController
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEngine
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import com.kwai.theater.framework.base.compact.BaseFragment
import com.kwai.theater.framework.core.logging.SdkVersion

/**
 * 该类保存了该插件的运行信息。
 *
 * [DanmakuController]
 * [BaseFragment]
 * [DanmakuEnvironment]
 */
open class DanmakuContextHolder() {

    /**
     * 弹幕控制器，取自弹幕环境配置。
     */
    var engineManager: DanmakuController? = null
        private set

    /**
     * 弹幕内核，由DanmakuController提供。
     */
    var danmakuEngine: DanmakuEngine? = null
        private set

    /**
     * 承载弹幕的Fragment。
     */
    private var host: BaseFragment? = null

    /**
     * 弹幕环境配置。
     * @see [DanmakuEnvironment]
     */
    lateinit var engineContext: DanmakuEnvironment

    /**
     * 弹幕插件功能类，注册了功能组件以提供回调。
     */
    lateinit var environment: DanmakuListHolder

    /**
     * 外层容器。
     */
    private var container: ViewGroup? = null

    /**
     * 宿主Fragment所在的Activity。
     */
    var activity: Activity? = null
        private set

    /**
     * 宿主Fragment的Context，没有时使用应用的Context。
     */
    lateinit var appContext: Context

    /**
     * 保存外部配置，并且建立所有实例之间的关系。
     */
    constructor(context: DanmakuEnvironment) : this() {
        bindContext(context)
    }

    /**
     * 从弹幕环境配置中读取容器、Fragment、控制器等对象。
     *
     * @param context
     */
    open fun bindContext(context: DanmakuEnvironment) {
        this.engineContext = context
        this.container = context.container
        this.host = context.fragment
        this.engineManager = context.danmakuController
        // Activity is null when the environment has no fragment.
        this.activity = if (host != null) host!!.activity else null
        // Falls back to the application context when there is no fragment or the fragment's
        // context is null.
        this.appContext =
            host?.context ?: SdkVersion.getAppContext()
        // The engine is null whenever the controller is.
        this.danmakuEngine = if (engineManager != null) engineManager!!.danmakuCore else null
        this.environment = context.callbackRegistry
    }

    /**
     * Empty here; subclasses override it to free their own resources.
     */
    open fun release() {
    }
}
