/*
 * Holds the state shared by one danmaku session: the fragment, container, play module, config,
 * detail info, engine, registries and a playing flag. DanmakuManager fills it in its constructor
 * and field initializer, then hands it to the engine and to each manager on start, and flips
 * isPlaying on start and stop.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.content.Context
import android.view.ViewGroup
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuListHolder
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuDispatcher
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayModule
import com.kwai.theater.framework.base.compact.BaseFragment
import com.kwai.theater.framework.core.logging.SdkVersion

class DanmakuEnvironment {
    var fragment: BaseFragment? = null
    var isPlaying: Boolean = false
    lateinit var mPlayModule: VideoPlayModule
    lateinit var serviceRegistry: DanmakuServiceRegistry
    lateinit var danmakuEngine: DanmakuController
    private var isUpdated: Boolean = false
    var listener: DanmakuLayout? = null
    lateinit var lifecycle: DanmakuDispatcher
    var container: ViewGroup? = null
    lateinit var config: DanmakuConfig
    var scale: Float = 1.0f
    lateinit var callbackRegistry: DanmakuListHolder
    lateinit var mDetailInfo: DetailInfo

    // Current play position, read from the detail info on each access
    val curPlayTime: Long
        get() = mDetailInfo.mCurPlayTime


    /**
     * Replaces only the play module and config; the fragment, container, detail info and other
     * fields keep their current values.
     */
    fun update(playModule: VideoPlayModule, config: DanmakuConfig) {
        this.isUpdated = true
        this.mPlayModule = playModule
        this.config = config
    }

    /**
     * Falls back to the application context when there is no fragment or the fragment returns a
     * null context, for example when it is detached.
     */
    fun getContext(): Context {
        return fragment?.context ?: SdkVersion.getAppContext()
    }
}
