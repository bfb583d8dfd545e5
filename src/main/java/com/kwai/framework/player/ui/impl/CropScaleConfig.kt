package com.kwai.framework.player.ui.impl

/**
 * How far (in dp, config "gothamContentFrameCropConfig") a custom rect may run past each edge of
 * the frame before the video is cropped to the frame.
 */
data class CropScaleConfig(
    var cropLeft: Int = 0,
    var cropRight: Int = 0,
    var cropTop: Int = 0,
    var cropBottom: Int = 0,
)
