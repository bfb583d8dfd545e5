/*
 * Immutable carrier for one DanmuScaleTextSizeInfo, whose own equals decides how two instances
 * compare.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku

import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo

data class DanmakuTextSizeEvent(
    val scaleTextSize: DanmuScaleTextSizeInfo
)
