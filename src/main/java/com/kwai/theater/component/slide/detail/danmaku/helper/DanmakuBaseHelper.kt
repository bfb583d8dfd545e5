/*
 * Holds the state every danmaku helper shares, copied out of a DanmakuManagerContext by
 * initHelper: the container view, the fragment and activity, the engine and its core, and the
 * callback registry. The config and the play module are not copied; their getters read them from
 * dmc each time. A subclass either passes the context to the second constructor or uses the no-arg
 * one and calls initHelper before touching any lateinit field.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEngine
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuHelperInterface
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule
import com.kwai.theater.framework.base.compact.BaseKSFragment
import com.kwai.theater.framework.core.logging.AppEnv

open class DanmakuBaseHelper {
    lateinit var mContext: Context
    var fragment: BaseKSFragment? = null
    var mActivity: Activity? = null
    var mContainerView: ViewGroup? = null
    var mDanmakuEngin: DanmakuEngine? = null

    lateinit var dmc: DanmakuManagerContext
    var mRender: Int? = null
    var mDanmakuHelper: DanmakuHelperInterface? = null
    lateinit var callbackRegistry: DanmakuCallbackRegistry

    val config: DanmakuConfig
        get() = dmc.config

    val mKwaiMediaPlayer: DetailPlayModule?
        get() = dmc.mPlayModule

    /**
     * Leaves dmc, mContext and callbackRegistry unset, so reading them or config before initHelper
     * throws UninitializedPropertyAccessException.
     */
    constructor()


    constructor(context: DanmakuManagerContext) {
        initHelper(context)
    }

    /**
     * The fragment is assigned first because mActivity and mContext are derived from it. With no
     * fragment, mActivity stays null and mContext falls back to the application context.
     */
    open fun initHelper(context: DanmakuManagerContext) {
        dmc = context
        mContainerView = context.mContainerView
        fragment = context.mFragment
        mDanmakuEngin = context.danmakuEngine
        mActivity = fragment?.activity
        mContext = fragment?.context ?: AppEnv.getAppContext()
        mDanmakuHelper = mDanmakuEngin?.core
        callbackRegistry = context.callbackRegistry
    }

    /**
     * Empty here; DanmakuMaskHelper overrides it to unregister its listeners and disable its mask.
     */
    open fun destroy() {

    }
}
