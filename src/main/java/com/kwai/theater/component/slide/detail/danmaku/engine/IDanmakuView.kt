/*
 * Declares what a danmaku view implementation must provide, which is creating its Android View,
 * showing and hiding, seeking and progress sync, mask settings, alpha control and context access.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.view.View
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuOnShowListener

interface IDanmakuView {
    fun initDanmakuView(): View
    /**
     * Both hide and the seek methods below default their flags to false, so callers get the
     * non-immediate, non-animated behaviour unless they ask otherwise.
     */
    fun hide(rightNow: Boolean = false)
    fun show()
    fun forceSeekTo(time: Long, enableAnimation: Boolean = false)
    fun seekTo(time: Long, enableAnimation: Boolean = false)
    fun onDestroy(release: Boolean)
    fun syncProgress(progress: Long)
    fun setDanmakuShowListener(danmakuViewShowListener: DanmakuOnShowListener?)
    fun invalidateDanmaku(danmakuId: String, rightNow: Boolean)
    fun setMaskScale(scale: Float)
    fun setMaskDebug(enable: Boolean)
    fun obtainDanmakuContext(): IDanmakuContext
    fun updateDanmakuMaskPath()
    /**
     * The empty default body lets implementations ignore context updates.
     */
    fun updateDanmakuContext(dmc: DanmakuManagerContext) {}

    fun setFixTopOffsetRate(rate: Float)

    fun setAlpha(alpha: Float)

    fun setMaxAlpha(alpha: Float)

    fun getAlpha(): Float?

    fun setViewAlpha(alpha: Float)

    fun getViewAlpha(): Float?
}
