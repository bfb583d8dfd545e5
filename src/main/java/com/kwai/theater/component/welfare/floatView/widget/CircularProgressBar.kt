/*
 * Draws a fixed orange ring segment that starts at 12 o'clock and sweeps clockwise in proportion
 * to the progress passed to setProgress. The arc box is a fixed 48dp square at the view's
 * top-left, independent of the measured size. setProgress turns the fraction into whole degrees
 * and redraws only when that angle changes.
 */
package com.kwai.theater.component.welfare.floatView.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.kwai.theater.utility.ViewUtils

class CircularProgressBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val mRadius = ViewUtils.dip2px(this.context, 24f)
    private val mStrokeWidth = ViewUtils.dip2px(this.context, 2f)
    private val mProgressPaint = Paint()
    private val mRectF: RectF
    private var mSweepAngle = 0f
    private var mCurrentProgress = 0f

    init {
        mProgressPaint.color = Color.parseColor("#FF5000")
        mProgressPaint.isDither = true
        mProgressPaint.flags = Paint.ANTI_ALIAS_FLAG
        mProgressPaint.isAntiAlias = true
        mProgressPaint.strokeCap = Paint.Cap.ROUND
        mProgressPaint.strokeJoin = Paint.Join.ROUND
        mProgressPaint.strokeWidth = mStrokeWidth.toFloat()
        mProgressPaint.style = Paint.Style.STROKE
        val strokeHalfWidth = mStrokeWidth / 2
        // The box is inset by half the stroke so the stroke stays inside the 2×radius square; with
        // a 6 px stroke and a 72 px radius it runs from 3 to 141 on both axes.
        mRectF = RectF(
            strokeHalfWidth.toFloat(),
            strokeHalfWidth.toFloat(),
            (mRadius * 2 - strokeHalfWidth).toFloat(),
            (mRadius * 2 - strokeHalfWidth).toFloat()
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A start of -90 puts the arc's origin at the top, and a positive sweep runs clockwise.
        canvas.drawArc(mRectF, -90f, mSweepAngle, false, mProgressPaint)
    }

    fun setProgress(progress: Float) {
        mCurrentProgress = progress
        // The angle is truncated to whole degrees and progress is not clamped: 0.25 gives 90,
        // 0.999 gives 359 and 1.0 gives a full 360 ring.
        val angle = (TOTAL_ANGLE * progress).toInt()
        // A progress step smaller than one degree leaves the angle unchanged, so no redraw is
        // requested.
        if (mSweepAngle != angle.toFloat()) {
            mSweepAngle = angle.toFloat()
            invalidate()
        }
    }

    companion object {
        private const val TOTAL_ANGLE = 360
    }
}
