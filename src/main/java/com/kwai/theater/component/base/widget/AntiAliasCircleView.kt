/*
 * Draws a filled, anti-aliased circle centred in the view and sized to its shorter side. Each
 * constructor calls init, so the one paint is set up before any draw.
 */
package com.kwai.theater.component.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class AntiAliasCircleView : View {
    private var paint: Paint? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        paint = Paint().apply { isAntiAlias = true }
        paint?.setColor(Color.parseColor("#4D000000"))
        paint?.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width
        val h = height
        // Half the shorter side, so the circle fits both ways: a 100x60 view gives r = 30, centred
        // at (50, 30).
        val r =
            (min(width.toDouble(), height.toDouble()) / 2.0f).toFloat()

        // 圆心坐标
        val x = w / 2.0f // 中心坐标x
        val y = h / 2.0f // 中心坐标y
        // The non-null assertion holds because every constructor runs init.
        canvas.drawCircle(x, y, r, paint!!)
    }
}
