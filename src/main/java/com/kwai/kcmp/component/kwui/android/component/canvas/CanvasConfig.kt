/*
 * Holds mutable canvas drawing options, defaulting to smoothing and anti-aliasing on with "low"
 * smoothing quality.
 */
package com.kwai.kcmp.component.kwui.android.component.canvas

data class CanvasConfig(
    /**
     * 是否启用图像平滑
     */
    var imageSmoothingEnabled: Boolean = true,
    /**
     * 图像平滑质量
     */
    var imageSmoothingQuality: String = "low",
    /**
     * 是否启用抗锯齿
     */
    var antiAlias: Boolean = true,
)
