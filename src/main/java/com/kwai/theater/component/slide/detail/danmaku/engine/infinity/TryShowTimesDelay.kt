/*
 * Delays a danmaku's next show attempt by 300 ms per earlier attempt, e.g. 3 attempts give 900 ms.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import com.kwai.library.infinity.data.DanmakuItem

object TryShowTimesDelay : (DanmakuItem) -> Long {
    override fun invoke(item: DanmakuItem): Long {
        return item.tryShowTimes * 300L
    }
}
