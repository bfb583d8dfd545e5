/*
 * Draws a circular progress ring: a background ring plus an arc that starts at the top (-90
 * degrees) and sweeps clockwise in proportion to progress. setProgress() converts the fraction to
 * whole degrees and redraws only when that angle changes. onDraw() paints the background first and
 * the progress arc over it with the same stroke width.
 */
package com.kwai.theater.component.welfare.floatView.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class WelfareCircularProgressBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Assigning this field directly does not update sweepAngle or trigger a redraw; setProgress()
     * does both.
     */
    @JvmField
    var progress: Float = 0f
    var sweepAngle: Float = 0f

    // 画笔
    val progressPaint: Paint
    val backgroundPaint: Paint
    val density: Float = resources.displayMetrics.density
    val size = (30 * density) // 半径
    val strokeWidth = (4 * density) // 设置进度条宽度
    /**
     * Fixed square of side 2 * size, inset by half the stroke so the stroke stays inside it; with
     * density 3, size is 90 px, stroke 12 px and the bounds run from 6 to 174. It does not follow
     * the measured view size.
     */
    val arcBounds: RectF =
        RectF(
            (strokeWidth * 1.0 / 2).toFloat(), (strokeWidth * 1.0 / 2).toFloat(),
            size * 2 - (strokeWidth * 1.0 / 2).toFloat(), size * 2 - (strokeWidth * 1.0 / 2).toFloat()
        )

    init {
        // 初始化画笔
        progressPaint = Paint()
        progressPaint.color = Color.parseColor("#FFA800")
        progressPaint.isDither = true
        progressPaint.flags = Paint.ANTI_ALIAS_FLAG
        progressPaint.isAntiAlias = true
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.strokeJoin = Paint.Join.ROUND
        progressPaint.strokeWidth = strokeWidth
        progressPaint.style = Paint.Style.STROKE

        // 设置背景画笔
        backgroundPaint = Paint()
        backgroundPaint.color = Color.parseColor("#14FFFFFF")
        backgroundPaint.isDither = true
        backgroundPaint.flags = Paint.ANTI_ALIAS_FLAG
        backgroundPaint.isAntiAlias = true
        backgroundPaint.strokeCap = Paint.Cap.ROUND
        backgroundPaint.strokeJoin = Paint.Join.ROUND
        backgroundPaint.strokeWidth = strokeWidth // 背景宽度可以与进度条同宽
        backgroundPaint.style = Paint.Style.STROKE
    }

    // 重写 onDraw 方法，绘制弧线和背景
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With zero progress the background arc has zero sweep, so nothing shows; any nonzero
        // progress shows the full background ring.
        if (progress == 0f) {
            // 绘制背景
            canvas.drawArc(arcBounds, -90f, 0f, false, backgroundPaint)
        } else {
            canvas.drawArc(arcBounds, -90f, 360f, false, backgroundPaint) // 设置整个圆为背景
        }
        // 绘制进度
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, progressPaint)
    }

    // 更新进度的方法
    fun setProgress(progress: Float) {
        this.progress = progress
        // Truncated to whole degrees: 0.5 gives 180 and 0.123 gives 44, so changes smaller than a
        // degree do not redraw.
        val newSweepAngle = (progress * 360).toInt().toFloat()
        if (sweepAngle != newSweepAngle) {
            sweepAngle = newSweepAngle
            invalidate() // 触发重绘
        }
    }

    companion object
}
