/*
 * A span that draws nothing and reports zero width, so the text it replaces takes no horizontal
 * space and stays invisible.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class DanmakuFakeSizeSpan(val width: Int) : ReplacementSpan() {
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
        // 不进行绘制
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Always returns 0 whatever width holds, and leaves fm unchanged, so line height comes
        // from the surrounding text.
        return 0
    }
}
