/*
 * Hides a stretch of text: the replaced range reports zero width from getSize and draw paints
 * nothing, so it takes no horizontal space and leaves no pixels.
 */
package com.kwai.theater.component.danmaku.ui.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class DanmakuFakeSizeSpan(val width: Int) : ReplacementSpan() {
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int = 0

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Do nothing
    }
}
