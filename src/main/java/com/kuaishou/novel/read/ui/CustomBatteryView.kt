package com.kuaishou.novel.read.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.kuaishou.athena.reader_core.config.ReaderConfigWrapper

/**
 * The page footer's battery: an outlined body with a tip on its right, filled from the left by
 * the power level. Its colours are the reader config's battery border and content colours.
 */
class CustomBatteryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var power = 1f
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val contentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val rect = RectF()

    /** The power level, a fraction from 0 to 1. */
    fun upPower(power: Float) {
        this.power = power.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val config = ReaderConfigWrapper.getInstance()
        borderPaint.color = config?.getBatteyBorderColor() ?: Color.GRAY
        contentPaint.color = config?.getBatteyContentColor() ?: Color.GRAY
        val stroke = height / 12f + 1f
        borderPaint.strokeWidth = stroke
        val tipWidth = width / 10f
        val bodyRight = width - tipWidth
        rect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, height - stroke / 2)
        canvas.drawRect(rect, borderPaint)
        rect.set(bodyRight, height / 3f, width.toFloat(), height * 2 / 3f)
        canvas.drawRect(rect, contentPaint)
        val inner = stroke * 1.5f
        rect.set(inner, inner, inner + (bodyRight - 2 * inner) * power, height - inner)
        canvas.drawRect(rect, contentPaint)
    }
}
