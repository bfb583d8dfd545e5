/*
 * Holds the floating window's default and remembered sizes and positions, kept separately for
 * landscape and portrait. Default sizes start from the screen's short side minus a 20 dp margin,
 * and the other side is derived at 9:16. Once savePosition has stored a positive size, the public
 * getters return that size instead. All of this memory lives in the singleton's mutable fields,
 * which start at -1 to mean nothing is saved, so every caller shares it.
 */
package com.kwai.theater.component.slide.detail.floatwindow

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.ViewUtils
import kotlin.math.min

object FloatingWindowConfig {
    /** 边距 dp */
    private const val MARGIN_DP = 20f

    // 横屏位置记忆
    var horizontalX = -1
    /**
     * Here, and in the portrait fields below, -1 means unsaved: hasSavedPosition treats an x or y
     * below 0 as unsaved, and the size getters ignore any width or height of 0 or less.
     */
    var horizontalY = -1
    var horizontalWidth = -1
    var horizontalHeight = -1

    // 竖屏位置记忆
    var verticalX = -1
    var verticalY = -1
    var verticalWidth = -1
    var verticalHeight = -1

    /**
     * 获取屏幕短边像素
     */
    private fun getShortSidePx(): Int {
        val patchProxyResult = PatchProxy.apply(this, FloatingWindowConfig::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        val context: Context = ServiceProvider.getContext()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        // Taking the smaller of width and height gives the same value in either orientation, for
        // example 1080 for both a 1080x2340 and a 2340x1080 reading.
        return min(metrics.widthPixels, metrics.heightPixels)
    }

    private fun calcLandscapeWidth(): Int {
        val patchProxyResult = PatchProxy.apply(this, FloatingWindowConfig::class.java, "2")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        val marginPx = ViewUtils.dip2px(ServiceProvider.getContext(), MARGIN_DP)
        // With a 1080 px short side and a margin that converts to 60 px, the landscape width is
        // 1020.
        return getShortSidePx() - marginPx
    }

    /**
     * 横屏高度 = 横屏宽度 * 9 / 16
     */
    private fun calcLandscapeHeight(): Int {
        val patchProxyResult = PatchProxy.apply(this, FloatingWindowConfig::class.java, "3")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        // Multiplying before dividing keeps integer precision, and the result is truncated: 1020 *
        // 9 / 16 = 9180 / 16 = 573.
        return calcLandscapeWidth() * 9 / 16
    }

    private fun calcPortraitHeight(): Int {
        val patchProxyResult = PatchProxy.apply(this, FloatingWindowConfig::class.java, "5")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        val marginPx = ViewUtils.dip2px(ServiceProvider.getContext(), MARGIN_DP)
        // Uses the same short-side-minus-margin rule as the landscape width, so the long edge of
        // both default windows is the same length.
        return getShortSidePx() - marginPx
    }

    /**
     * 竖屏宽度 = 竖屏高度 * 9 / 16
     */
    private fun calcPortraitWidth(): Int {
        val patchProxyResult = PatchProxy.apply(this, FloatingWindowConfig::class.java, "4")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        // The 9:16 ratio is applied the other way round, so a height of 1020 gives a width of 573
        // and the default portrait window is the landscape one turned on its side.
        return calcPortraitHeight() * 9 / 16
    }

    fun getLandscapeWidthPx(): Int {
        val patchProxyResult = PatchProxy.apply(this, FloatingWindowConfig::class.java, "6")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        // A remembered width of 0 or less falls back to the computed default.
        return if (horizontalWidth > 0) horizontalWidth else calcLandscapeWidth()
    }

    fun getLandscapeHeightPx(): Int {
        val patchProxyResult = PatchProxy.apply(this, FloatingWindowConfig::class.java, "7")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        return if (horizontalHeight > 0) horizontalHeight else calcLandscapeHeight()
    }

    fun getPortraitWidthPx(): Int {
        val patchProxyResult = PatchProxy.apply(this, FloatingWindowConfig::class.java, "8")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        return if (verticalWidth > 0) verticalWidth else calcPortraitWidth()
    }

    fun getPortraitHeightPx(): Int {
        val patchProxyResult = PatchProxy.apply(this, FloatingWindowConfig::class.java, "9")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        return if (verticalHeight > 0) verticalHeight else calcPortraitHeight()
    }

    /**
     * Only x and y are checked, so a position saved with a size of 0 or less still counts as saved
     * while the size getters keep returning defaults.
     */
    fun hasSavedPosition(isVertical: Boolean) =
        if (isVertical) verticalX >= 0 && verticalY >= 0
        else horizontalX >= 0 && horizontalY >= 0

    /**
     * All four values for the chosen orientation are overwritten together, and the other
     * orientation's memory is left as it was.
     */
    fun savePosition(isVertical: Boolean, x: Int, y: Int, width: Int, height: Int) {
        if (isVertical) {
            verticalX = x
            verticalY = y
            verticalWidth = width
            verticalHeight = height
        } else {
            horizontalX = x
            horizontalY = y
            horizontalWidth = width
            horizontalHeight = height
        }
    }
}
