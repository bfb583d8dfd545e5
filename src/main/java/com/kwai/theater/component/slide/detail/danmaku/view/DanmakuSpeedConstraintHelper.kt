/*
 * Holds the pixel widths of 5 and 20 sample characters at 15dp times the text scale, used as speed
 * bounds; until updateTextScale runs they stay 0 and Int.MAX_VALUE.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import android.content.Context
import android.text.TextPaint
import android.util.TypedValue

object DanmakuSpeedConstraintHelper {
    private const val UPPER_LIMIT = 20
    private const val LOWER_LIMIT = 5
    private const val SAMPLE_TEXT = "哈"
    private val textPaint = TextPaint()

    // 弹幕最小速度对应的宽度
    var minSpeedWidth = 0

    // 弹幕最大速度对应的宽度
    var maxSpeedWidth = Integer.MAX_VALUE

    private var curScale = 0F
    fun updateTextScale(context: Context, normalTextScale: Float) {
        // Skips remeasuring for an unchanged scale; since curScale starts at 0, a first call with
        // scale 0 keeps the defaults.
        if (curScale == normalTextScale)
            return
        curScale = normalTextScale
        val textSize = 15F

        textPaint.setTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                textSize * curScale,
                context.getResources().getDisplayMetrics()
            )
        )
        // measureText returns a Float that is truncated to Int.
        minSpeedWidth = textPaint.measureText(SAMPLE_TEXT.repeat(LOWER_LIMIT)).toInt()
        maxSpeedWidth = textPaint.measureText(SAMPLE_TEXT.repeat(UPPER_LIMIT)).toInt()
    }
}
