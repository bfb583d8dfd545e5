/*
 * A replacement span that reports zero width and draws nothing, so the characters it covers take
 * no space and are not shown.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class EmojiSpan2 : ReplacementSpan() {
    /**
     * Only this class can set the width, and no shown code changes it from 0.
     */
    var width = 0
        private set

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // A size of 0 means the text after the span starts where the replaced range began.
        return 0
    }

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
    }
}
