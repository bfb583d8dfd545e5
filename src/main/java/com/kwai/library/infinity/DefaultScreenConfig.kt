/*
 * Holds mutable screen size and density values, starting at zero size and unit density.
 */
package com.kwai.library.infinity

import android.util.DisplayMetrics
import com.kwai.library.infinity.ui.ScreenConfig

/**
 * Default screen config
 */
class DefaultScreenConfig : ScreenConfig {
    override var width: Int = 0
    override var height: Int = 0
    override var density: Float = 1f
    var scaledDensity: Float = 1f
    var lineCount = 4
    /**
     * Starts at the platform baseline of 160 dpi.
     */
    var densityDpi = DisplayMetrics.DENSITY_DEFAULT
}
