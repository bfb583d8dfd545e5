/*
 * Immutable carrier for one lines Int, compared and copied by value as a data class.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku

data class DanmakuLineEvent(
    val lines: Int
)
