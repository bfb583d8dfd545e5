/*
 * Holds the shared state of one danmaku session: lifecycle, service and callback registries, play
 * module, config, engine, ad template and host views, plus getters derived from them. The lateinit
 * fields must be assigned before any read, and currentPlayerTime and duration both read
 * ctAdTemplate, so it has to be set first. update swaps play module and config in place, while
 * release drops only the host references.
 */
package com.kwai.theater.component.danmaku.engine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.danmaku.helper.DanmakuCallbackRegistry
import com.kwai.theater.component.danmaku.lifecycle.DanmakuManagerLifecycle
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuServiceRegistry
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.slide.detail.video.DetailPlayModule
import com.kwai.theater.framework.base.compact.BaseKSFragment
import com.kwai.theater.framework.core.logging.AppEnv

class DanmakuManagerContext {
    lateinit var lifecycle: DanmakuManagerLifecycle

    lateinit var serviceRegistry: DanmakuServiceRegistry

    lateinit var callbackRegistry: DanmakuCallbackRegistry

    lateinit var mPlayModule: DetailPlayModule

    lateinit var config: DanmakuConfig

    lateinit var danmakuEngine: DanmakuEngine

    var isRunning = false

    var defaultSpeedScale: Float = 1f

    lateinit var ctAdTemplate: CtAdTemplate

    var mContainerView: ViewGroup? = null

    var mFragment: BaseKSFragment? = null

    var isFromUpdate = false

    var mDanmakuContainerView: DanmakuContainerFrameLayout? = null

    /**
     * Looks up a view only inside mDanmakuContainerView; returns null when id is View.NO_ID or
     * when that container is still null.
     */
    fun <T : View> findViewById(@IdRes id: Int): T? {
        var view: T? = null
        if (id != View.NO_ID) {
            val child = mDanmakuContainerView?.findViewById<T>(id)
            if (child is View) {
                view = child
            }
        }
        return view
    }

    val currentPlayerTime: Long
        get() = ctAdTemplate.mCurPlayTime

    /**
     * Falls back to the application context when the fragment is null, as after release, or is not
     * attached to a context.
     */
    val mContext: Context
        get() = mFragment?.context ?: AppEnv.getAppContext()

    val duration: Long
        get() = CtAdTemplateHelper.getVideoDuration(ctAdTemplate)

    /**
     * Clears only the host container and fragment; mDanmakuContainerView and every lateinit field
     * keep their values.
     */
    fun release() {
        mContainerView = null
        mFragment = null
    }

    /**
     * Marks the context as updated and replaces play module and config, keeping engine, template,
     * registries and views as they are.
     */
    fun update(playModule: DetailPlayModule, config: DanmakuConfig) {
        isFromUpdate = true
        mPlayModule = playModule
        this.config = config
    }
}
