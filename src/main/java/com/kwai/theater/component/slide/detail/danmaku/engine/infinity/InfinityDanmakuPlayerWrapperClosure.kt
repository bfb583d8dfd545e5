/*
 * Maps a danmaku item to 300 times its tryShowTimes, as a Long.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import com.kwai.library.infinity.data.DanmakuItem

object InfinityDanmakuPlayerWrapperClosure : (DanmakuItem) -> Long {
    override fun invoke(it: DanmakuItem): Long {
        // Example: tryShowTimes 2 gives 600.
        return it.tryShowTimes * 300L
    }
}
