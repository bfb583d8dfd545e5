package com.kuaishou.novel.read.ui.entities.column

import android.graphics.Canvas
import android.graphics.Paint

/**
 * The count of a paragraph's reviews shown after its last character.
 */
data class ReviewColumn(
    override var start: Float,
    override var end: Float,
    val count: Int
) : BaseColumn {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Draws the count at half the line's text size, on the line's baseline.
     */
    fun drawToCanvas(canvas: Canvas, baseLine: Float, textSize: Float) {
        if (count <= 0) return
        paint.textSize = textSize * 0.5f
        canvas.drawText(if (count > 999) "999+" else count.toString(), start, baseLine, paint)
    }
}
