/*
 * Turns a color string into an int by passing it to ColorUtil.parseColor, which falls back to
 * transparent.
 */
package com.kwai.kcmp.component.kwui.android.utils

object ColorParser {
    fun toColor(colorStr: String): Int {
        return ColorUtil.parseColor(colorStr)
    }
}
