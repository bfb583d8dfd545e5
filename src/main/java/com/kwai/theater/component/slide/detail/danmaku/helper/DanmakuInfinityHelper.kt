/*
 * Stores InfinityOverLimitDanmakuActions.portraitActions on a barrage as an extra under the key
 * "danmaku_infinity".
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage

fun bindInfinityActions(config: DanmakuConfig, data: Barrage) {
    data.putExtra(
        "danmaku_infinity",
        InfinityOverLimitDanmakuActions.portraitActions
    )
}
