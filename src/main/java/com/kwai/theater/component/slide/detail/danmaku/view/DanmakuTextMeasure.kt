/*
 * Holds danmaku text widths for the current scale. updateScale sets a shared paint to 15 dp times
 * the scale, then measures 5 and 20 repeats of one glyph.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import android.content.Context
import android.text.TextPaint
import android.util.TypedValue

//弹幕尺寸比例
internal object DanmakuTextMeasure {
    //弹幕文字paint
    private val textPaint = TextPaint()

    //弹幕缩放比例
    private var scale: Float = 0.0f

    var shortTextWidth: Int = 0
        private set
    var longTextWidth: Int = Int.MAX_VALUE
        private set

    fun updateScale(context: Context, newScale: Float) {
        // Scale starts at 0, so a first call with 0 keeps the defaults 0 and Int.MAX_VALUE.
        if (scale == newScale) return
        scale = newScale

        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, (15 * newScale),
            context.resources.displayMetrics
        );

        shortTextWidth = textPaint.measureText("哈".repeat(5)).toInt()
        longTextWidth = textPaint.measureText("哈".repeat(20)).toInt()
    }
}
