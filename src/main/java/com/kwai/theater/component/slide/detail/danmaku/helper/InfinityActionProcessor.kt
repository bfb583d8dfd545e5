/*
 * Attaches the portrait over-limit animation action set to a danmaku's data as a tag, stored under
 * one fixed key.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

private const val INFINITY_DANMAKU_ACTION = "danmaku_infinity"

/**
 * 给Infinity绑定触达屏幕边界弹幕的动画
 */
fun attachActionForOverLimitDanmaku(config: DanmakuConfig, data: DanmakuData) {
    data.setTag(
        INFINITY_DANMAKU_ACTION,
        InfinityOverLimitDanmakuActions.portraitActions
    )
}
