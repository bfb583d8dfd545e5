/*
 * Turns CSS-style color strings into ARGB ints and adjusts the alpha byte of existing colors.
 * parseColor chooses a parser by prefix: hex, rgb(), rgba(), or the named-color table with a
 * numeric fallback. Any exception on these paths becomes defaultColor. multiplyColorAlpha and
 * getOpacityFromColor both read the top byte, color ushr 24.
 */
package com.kwai.kcmp.component.kwui.android.utils

import android.graphics.Color
import com.kwai.kcmp.component.kwui.android.log.KLog

object ColorUtil {
    fun parseColor(colorStr: String, defaultColor: Int = Color.TRANSPARENT): Int {
        return try {
            when {
                colorStr.startsWith("#") -> Color.parseColor(colorStr)
                colorStr.startsWith("rgb(") -> parseRgbColor(colorStr)
                colorStr.startsWith("rgba(") -> parseRgbaColor(colorStr)
                else -> getNamedColor(colorStr, defaultColor)
            }
        } catch (e: Exception) {
            KLog.e("ColorUtil", "parseColor error: $colorStr", e)
            defaultColor
        }
    }

    private fun parseRgbColor(colorStr: String): Int {
        val values = colorStr
            .substringAfter("rgb(")
            .substringBefore(")")
            .split(",")
            .map { it.trim().toInt() }
        // Fewer than three values throws an index error, which parseColor turns into the default,
        // and any extra values are ignored.
        return Color.rgb(values[0], values[1], values[2])
    }

    private fun parseRgbaColor(colorStr: String): Int {
        val values = colorStr
            .substringAfter("rgba(")
            .substringBefore(")")
            .split(",")
        val r = values[0].trim().toInt()
        val g = values[1].trim().toInt()
        val b = values[2].trim().toInt()
        // Alpha is a 0 to 1 fraction scaled to a byte and truncated, so 0.5 gives 127.
        val a = (values[3].trim().toFloat() * 255).toInt()
        return Color.argb(a, r, g, b)
    }

    private fun getNamedColor(colorStr: String, defaultColor: Int = Color.BLACK): Int {
        return when (colorStr.lowercase()) {
            "transparent" -> Color.TRANSPARENT
            "white" -> Color.WHITE
            "black" -> Color.BLACK
            "red" -> Color.RED
            "green" -> Color.GREEN
            "blue" -> Color.BLUE
            "yellow" -> Color.YELLOW
            "cyan" -> Color.CYAN
            "magenta" -> Color.MAGENTA
            "gray", "grey" -> Color.GRAY
            else -> {
                // Numeric color value, rendered as hex
                try {
                    val colorLong = colorStr.toLong()
                    // For example, 4294901760 becomes ffff0000, which is opaque red, while 255
                    // pads to 000000ff, a fully transparent blue.
                    val hexString = colorLong.toString(16).padStart(8, '0')
                    Color.parseColor("#$hexString")
                } catch (e: Exception) {
                    defaultColor
                }
            }
        }
    }

    @JvmStatic
    fun multiplyColorAlpha(color: Int, alpha: Int): Int {
        if (alpha == 255) return color
        if (alpha == 0) return color and 0x00ffffff
        val colorAlpha = color ushr 24
        // Adding alpha shr 7 maps 0..255 onto 0..256, so shr 8 roughly divides by 255. For
        // example, a color alpha of 200 with alpha 128 gives 200*129 shr 8 = 100.
        val multipled = colorAlpha * (alpha + (alpha shr 7)) shr 8
        return color and 0x00ffffff or (multipled shl 24)
    }

    @JvmStatic
    fun getOpacityFromColor(color: Int): Int {
        return when (color.ushr(24)) {
            0 -> -2
            0xff -> -1
            else -> -3
        }
    }
}
