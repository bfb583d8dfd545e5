package com.kwai.kcmp.component.kwui.android.component.player.external.info

/**
 * The log params of a played video (the player view reads them from its `logParams` JSON prop):
 * the photo id and the click time, -1 when unknown.
 */
data class ExternalVideoLogParams(
    val photoId: String? = null,
    val clickTime: Long = -1L
)
