/*
 * Keeps the pixel widths of five and twenty sample characters at 15dp times the current text
 * scale, used as the bounds for danmaku speed.
 */
package com.kwai.theater.component.danmaku.view

import android.content.Context
import android.text.TextPaint
import android.util.TypedValue

// 弹幕速度对应的宽度限制
internal object DanmakuSpeedConstraintHelper {
    private const val LOWER_LIMIT = 5
    private const val UPPER_LIMIT = 20
    private const val SAMPLE_TEXT = "哈"

    private var curScale = 0f
    private val textPaint = TextPaint()
    var minSpeedWidth = 0
    var maxSpeedWidth = Int.MAX_VALUE

    fun updateTextScale(context: Context, scale: Float) {
        // The first call with scale 0 returns here, leaving the bounds at 0 and Int.MAX_VALUE.
        if (this.curScale == scale) return

        curScale = scale
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 15f * scale, context.resources.displayMetrics
        )
        minSpeedWidth = textPaint.measureText(SAMPLE_TEXT.repeat(LOWER_LIMIT)).toInt()
        maxSpeedWidth = textPaint.measureText(SAMPLE_TEXT.repeat(UPPER_LIMIT)).toInt()
    }
}
