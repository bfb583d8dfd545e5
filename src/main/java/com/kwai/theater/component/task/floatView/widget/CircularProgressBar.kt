/*
 * Draws a fixed-size progress arc that starts at the top and runs clockwise. setProgress turns a
 * fraction into whole degrees and invalidates only when that angle changes. onDraw strokes the
 * sweep inside a square that init fixes from dp sizes, not from the view's width or height.
 */
package com.kwai.theater.component.task.floatView.widget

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
  private val mRadius = ViewUtils.dip2px(getContext(), 24f)
  private val mStrokeWidth = ViewUtils.dip2px(getContext(), 2f)
  private val mProgressPaint = Paint()
  private val mRectF: RectF
  private var mCurrentProgress = 0f
  private var mSweepAngle = 0f

  /**
   * A progress of 0.5 gives 180 degrees. A progress of 0.004 gives 1.44, which is truncated to 1,
   * so changes smaller than a whole degree skip invalidate.
   */
  fun setProgress(progress: Float) {
    mCurrentProgress = progress
    val angle = (360 * mCurrentProgress).toInt().toFloat()
    if (mSweepAngle != angle) {
      mSweepAngle = angle
      invalidate()
    }
  }

  init {
    mProgressPaint.setColor(Color.parseColor("#FF5000"))
    mProgressPaint.setDither(true)
    mProgressPaint.setFlags(Paint.ANTI_ALIAS_FLAG)
    mProgressPaint.setAntiAlias(true)
    mProgressPaint.strokeCap = Paint.Cap.ROUND
    mProgressPaint.strokeJoin = Paint.Join.ROUND
    mProgressPaint.strokeWidth = mStrokeWidth.toFloat()
    mProgressPaint.style = Paint.Style.STROKE
    // Insetting by half the stroke keeps the stroke inside the 2 × mRadius square. For example, a
    // 72 px radius and a 6 px stroke give a rect from 3 to 141.
    val halfStroke = mStrokeWidth / 2
    mRectF = RectF(
      halfStroke.toFloat(), halfStroke.toFloat(),
      (mRadius * 2 - halfStroke).toFloat(), (mRadius * 2 - halfStroke).toFloat()
    )
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    canvas.drawArc(mRectF, -90f, mSweepAngle, false, mProgressPaint)
  }

  companion object {
    private const val TOTAL_ANGLE = 360
  }
}
