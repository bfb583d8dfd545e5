/*
 * Gives danmaku helpers shared access to the objects held by a DanmakuManagerContext. initHelper
 * copies the container view, fragment, engine, the engine's core and the callback registry into
 * fields. The context falls back to the application context when the fragment or its context is
 * null. A subclass built with the no-argument constructor must call initHelper before any lateinit
 * field, getMKwaiMediaPlayer or getConfig is read, or those reads throw.
 */
package com.kwai.theater.component.danmaku.helper

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.danmaku.engine.DanmakuEngine
import com.kwai.theater.component.danmaku.engine.DanmakuHelperInterface
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.video.DetailPlayModule
import com.kwai.theater.framework.base.compact.BaseKSFragment
import com.kwai.theater.framework.core.logging.AppEnv

open class DanmakuBaseHelper {

    lateinit var dmc: DanmakuManagerContext

    var mActivity: Activity?=null
    lateinit var mContext: Context
    var mContainerView: ViewGroup?=null
    lateinit var callbackRegistry: DanmakuCallbackRegistry
    var mDanmakuHelper: DanmakuHelperInterface? = null
    var mDanmakuEngin: DanmakuEngine? = null
    var mRender: Int? = null
    var fragment: BaseKSFragment? = null

    constructor() {
    }

    constructor(context: DanmakuManagerContext) {
        this.initHelper(context)
    }

    open fun initHelper(context: DanmakuManagerContext) {
        this.dmc = context
        this.mContainerView = dmc.mContainerView
        this.fragment = dmc.mFragment
        this.mDanmakuEngin = dmc.danmakuEngine
        mActivity = fragment?.activity
        this.mContext = fragment?.context ?: AppEnv.getAppContext()
        this.mDanmakuHelper = mDanmakuEngin?.core
        this.callbackRegistry = dmc.callbackRegistry
    }

    open fun destroy() {
    }

    /**
     * Reads dmc on each call instead of caching, so it returns whatever play module the context
     * holds at that moment.
     */
    fun getMKwaiMediaPlayer(): DetailPlayModule? {
        return dmc.mPlayModule
    }

    fun getConfig():DanmakuConfig {
        return dmc.config
    }
}
