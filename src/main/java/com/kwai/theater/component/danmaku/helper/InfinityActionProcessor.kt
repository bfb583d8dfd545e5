/*
 * Tags a danmaku with the shared, lazily built portrait over-limit action list under the
 * danmaku_infinity tag key.
 */
package com.kwai.theater.component.danmaku.helper

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

fun attachActionForOverLimitDanmaku(
    config: DanmakuConfig,
    data: DanmakuData
) {
    data.setTag("danmaku_infinity", InfinityOverLimitDanmakuActions.portraitActions)
}
