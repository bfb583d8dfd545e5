/*
 * Holds the shared state of one danmaku manager: its lifecycle, play module, config, host
 * fragment, container views, detail info, engine and the service and callback registries. Most
 * fields are lateinit, so each must be assigned before it is first read, or Kotlin throws
 * UninitializedPropertyAccessException. Playback time and duration are read live from mDetailInfo
 * rather than cached. release drops the fragment and container references, while update swaps in a
 * new play module and config and records that an update happened.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuCallbackRegistry
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuManagerLifecycle
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule
import com.kwai.theater.framework.base.compact.BaseKSFragment
import com.kwai.theater.framework.core.logging.AppEnv

class DanmakuManagerContext {
    lateinit var lifecycle: DanmakuManagerLifecycle
    lateinit var mPlayModule: DetailPlayModule
    lateinit var config: DanmakuConfig
    var mFragment: BaseKSFragment? = null
    var mContainerView: ViewGroup? = null
    var mDanmakuContainerView: DanmakuContainerFrameLayout? = null
    lateinit var mDetailInfo: DetailInfo

    /** 是否已经开始 */
    var isRunning = false

    /** 弹幕引擎 */
    lateinit var danmakuEngine: DanmakuEngine

    /** 标识是否经过 update 更新 */
    var isFromUpdate = false


    /** 默认的速度倍率 */
    var defaultSpeedScale = 1.0f

    /** Service注册中心 */
    lateinit var serviceRegistry: DanmakuServiceRegistry
    //弹幕事件回调注册中心
    lateinit var callbackRegistry: DanmakuCallbackRegistry

    /**
     * Returns null for View.NO_ID, when mDanmakuContainerView is not set, or when no child has the
     * id. The cast to T is unchecked, so a wrong T only fails where the caller uses the result.
     */
    fun <T : View> findViewById(@IdRes id: Int): T? {
        if (id == View.NO_ID) return null
        val findViewById = mDanmakuContainerView?.findViewById<View>(id)
        // findViewById returns View?, so this check also filters out null.
        return if (findViewById is View) {
            @Suppress("UNCHECKED_CAST")
            findViewById as T
        } else {
            null
        }
    }

    /**
     * Reads the lateinit mDetailInfo, so it throws if called before mDetailInfo is assigned.
     */
    val currentPlayerTime: Long
        get() = mDetailInfo.mCurPlayTime

    val duration: Long
        get() = DetailInfoHelper.getVideoDuration(mDetailInfo)

    /**
     * Falls back to the application context when there is no fragment, for example after release,
     * or when the fragment's context is null.
     */
    val mContext: Context
        get() = mFragment?.context ?: AppEnv.getAppContext()

    /**
     * Only these two references are cleared; mDanmakuContainerView, the engine and both registries
     * stay assigned.
     */
    fun release() {
        mContainerView = null
        mFragment = null
    }

    fun update(playModule: DetailPlayModule, config: DanmakuConfig) {
        // Nothing in this class resets the flag, so it stays true after the first update.
        isFromUpdate = true
        mPlayModule = playModule
        this.config = config
    }
}
