/*
 * Immutable carrier for one speedScale Float, compared and copied by value as a data class.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku

data class DanmakuSpeedScaleEvent(
    val speedScale: Float
)
