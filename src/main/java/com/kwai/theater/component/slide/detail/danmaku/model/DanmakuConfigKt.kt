/*
 * Reports whether a danmaku model's duration is greater than one.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

import com.kwai.library.infinity.DanmakuConfig

fun DanmakuModel.exceedsDurationThreshold(danmakuConfig: DanmakuConfig): Boolean {
    return duration > 1
}
