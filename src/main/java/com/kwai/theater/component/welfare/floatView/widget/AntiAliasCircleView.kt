/*
 * Draws a filled circle in a fixed colour, centred in the view with a radius of half the shorter
 * side; e.g. 80 by 60 pixels gives radius 30 at (40, 30).
 */
package com.kwai.theater.component.welfare.floatView.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class AntiAliasCircleView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    var paint: Paint? = null

    init {
        initPaint()
    }

    /**
     * Called from init, so paint is set before onDraw() can run.
     */
    fun initPaint() {
        paint = Paint()
        paint!!.isAntiAlias = true
        paint?.color = Color.parseColor("#4D000000")
        paint?.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width
        val height = height
        val radius = min(width.toDouble(), height.toDouble()).toFloat() / 2
        canvas.drawCircle(width / 2f, height / 2f, radius, paint!!)
    }
}
