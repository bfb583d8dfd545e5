/*
 * Immutable value wrapping a required ClearScreenModel; both nullable flags default to false and
 * sceneToken defaults to 0.
 */
package com.kwai.theater.component.model.event

import com.kwai.theater.component.model.model.ClearScreenModel

data class VideoClearScreenEvent(
    val clearScreenMode: ClearScreenModel,
    val handleRecSlide: Boolean? = false,
    val autoExit: Boolean? = false,
    val sceneToken: Int = 0
)
