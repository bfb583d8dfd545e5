/*
 * Declares the control surface of a danmaku view: building its view and context, seeking and
 * syncing to playback progress, showing and hiding, alpha and mask settings, and destruction.
 * seekTo and forceSeekTo default isFromUser to false, and updateDanmakuContext does nothing unless
 * an implementation overrides it.
 */
package com.kwai.theater.component.danmaku.engine

import android.view.View
import com.kwai.theater.component.danmaku.listener.DanmakuOnShowListener

interface IDanmakuView {
    fun obtainDanmakuContext(): IDanmakuContext

    fun initDanmakuView(): View

    fun setDanmakuShowListener(listener: DanmakuOnShowListener?)

    fun seekTo(
        position: Long,
        isFromUser: Boolean = false,
    )

    fun forceSeekTo(
        position: Long,
        isFromUser: Boolean = false,
    )

    fun syncProgress(progress: Long)

    fun show()

    fun hide(hideAll: Boolean = false)

    fun updateDanmakuContext(dmc: DanmakuManagerContext) {}

    fun onDestroy(force: Boolean)

    fun setMaskDebug(isDebug: Boolean)

    fun setFixTopOffsetRate(fixTopOffsetRate: Float)

    fun setAlpha(alpha: Float)

    fun getAlpha(): Float?

    fun setMaskScale(scale: Float)

    fun getViewAlpha(): Float?

    fun setViewAlpha(alpha: Float)

    fun invalidateDanmaku(
        key: String,
        forceReload: Boolean,
    )

    /**
     * 更新弹幕蒙版区域
     */
    fun updateDanmakuMaskPath()

    fun setMaxAlpha(alpha: Float)
}
