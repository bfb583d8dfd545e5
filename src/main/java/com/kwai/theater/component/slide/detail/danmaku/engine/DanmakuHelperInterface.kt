/*
 * Declares the contract for a danmaku engine helper, which callers use to add, invalidate and
 * time-slice items, pause, resume or destroy playback, handle clicks and layout barriers, and
 * reach the underlying view and context.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuOnClickListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

interface DanmakuHelperInterface {

    fun invalidDanmaku(danmakuId: String, rightNow: Boolean)
    fun getCurrentTime(): Long
    /**
     * Defaults to null, so implementations that cannot return a time range need not override it.
     */
    fun sub(start: Long, end: Long): List<DanmakuData>? = null
    fun addDanmakus(danmakus: List<DanmakuData>)
    fun addSelfDanmu(danmakuViewParams: DanmakuData, time: Long? = null, callback: (() -> Unit)? = null)
    fun restoreClickedDanmaku()
    /**
     * The default clearHold of true lets plain resume calls release the hold at once.
     */
    fun resumeClickedDanmaku(clearHold: Boolean = true, data: DanmakuData? = null)
    fun pause()
    fun resume()
    fun destroy(release: Boolean)

    fun hasPrepared(): Boolean
    fun updateDanmakuContext(danmakuManagerContext: DanmakuManagerContext)
    fun getDanmakuContext(): IDanmakuContext
    fun getDanmakuView(): IDanmakuView
    fun setDanmakuPrepareListener(onPrepared: () -> Unit)
    fun removeDanmakuLayoutBarrier()
    fun setDanmakuLayoutBarrier(top: Long, bottom: Long)
    /**
     * The default body does nothing, so implementations without indexed click listeners can skip
     * it.
     */
    fun setDanmakuOnClickListener(index: Int, danmakuOnClickListener: DanmakuOnClickListener?) {

    }
    fun playerDanmakuCount(): Int

    fun clearData()
}
