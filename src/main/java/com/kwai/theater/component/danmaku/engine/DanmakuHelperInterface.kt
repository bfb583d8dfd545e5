/*
 * Describes a danmaku core that owns a context for settings and a view for drawing, takes danmaku
 * data, follows playback through prepare, pause and resume, and is torn down by destroy.
 */
package com.kwai.theater.component.danmaku.engine

import com.kwai.theater.component.danmaku.listener.DanmakuOnClickListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

interface DanmakuHelperInterface {

    val danmakuContext: IDanmakuContext

    val danmakuView: IDanmakuView

    val currentTime: Long

    fun updateDanmakuContext(context: DanmakuManagerContext)

    fun addDanmakus(danmakus: List<DanmakuData>)

    fun addSelfDanmu(danmu: DanmakuData, position: Long? = null, callback: (() -> Unit)? = null)

    fun pause()

    fun resume()

    fun resumeClickedDanmaku(isResume: Boolean = true, clickDanmaKu: DanmakuData? = null)

    fun clearData()

    fun playerDanmakuCount(): Int

    fun destroy(isRelease: Boolean)

    fun removeDanmakuLayoutBarrier()

    fun setDanmakuLayoutBarrier(
        topBarrier: Long,
        bottomBarrier: Long,
    )

    fun setDanmakuPrepareListener(prepareListener: () -> Unit)

    /**
     * The default body ignores the listener, so clicks reach the caller only if an implementation
     * overrides this.
     */
    fun setDanmakuOnClickListener(
        initialDelay: Int,
        OnClickListener: DanmakuOnClickListener?
    ) {
    }

    fun hasPrepared(): Boolean

    fun invalidDanmaku(id: String, remeasure: Boolean)

    fun restoreClickedDanmaku()

    /**
     * Returns null by default, unless an implementation overrides it.
     */
    fun sub(iStartMills: Long, iEndMills: Long): List<DanmakuData>? {
        return null
    }
}
