/*
 * Immutable carrier for one speed Float, compared and copied by value as a data class.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku

data class DanmakuSpeedEvent(
    val speed: Float
)
