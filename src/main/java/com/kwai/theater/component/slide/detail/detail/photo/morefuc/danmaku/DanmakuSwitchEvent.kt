/*
 * Immutable carrier for one isOpen flag, compared and copied by value as a data class.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku

data class DanmakuSwitchEvent(
    val isOpen: Boolean
)
