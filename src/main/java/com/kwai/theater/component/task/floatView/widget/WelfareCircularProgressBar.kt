/*
 * Draws a ring-shaped progress indicator: a faint background track with a foreground arc over it,
 * running clockwise from the top. Sizes come from display density, the two paints differ only in
 * colour, and init fixes the arc bounds. setProgress maps a fraction to whole degrees and redraws
 * only when the angle changes. onDraw paints the track first so the foreground lies over it.
 */
package com.kwai.theater.component.task.floatView.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class WelfareCircularProgressBar @JvmOverloads constructor(
  context: Context?,
  attrs: AttributeSet? = null
) : View(context, attrs) {
  private val density = this.resources.displayMetrics.density
  private val mRadius = 30 * density
  private val mStrokeWidth = 4 * density
  private val mProgressPaint = Paint()
  private val mBgProgressPaint = Paint()
  private val mRectF: RectF
  private var mCurrentProgress = 0f
  private var mSweepAngle = 0f

  fun setProgress(progress: Float) {
    mCurrentProgress = progress
    // At 0.25 the sweep is 90 degrees; values are truncated, not rounded.
    val angle = (TOTAL_ANGLE * mCurrentProgress).toInt().toFloat()
    if (mSweepAngle != angle) {
      mSweepAngle = angle
      invalidate()
    }
  }

  init {
    //初始化前景进度条画笔
    mProgressPaint.color = Color.parseColor("#FFA800")
    mProgressPaint.isDither = true
    mProgressPaint.flags = Paint.ANTI_ALIAS_FLAG
    mProgressPaint.isAntiAlias = true
    mProgressPaint.strokeCap = Paint.Cap.ROUND
    mProgressPaint.strokeJoin = Paint.Join.ROUND
    mProgressPaint.strokeWidth = mStrokeWidth
    mProgressPaint.style = Paint.Style.STROKE
    //初始化背景进度条画笔
    mBgProgressPaint.color = Color.parseColor("#14FFFFFF")
    mBgProgressPaint.isDither = true
    mBgProgressPaint.flags = Paint.ANTI_ALIAS_FLAG
    mBgProgressPaint.isAntiAlias = true
    mBgProgressPaint.strokeCap = Paint.Cap.ROUND
    mBgProgressPaint.strokeJoin = Paint.Join.ROUND
    mBgProgressPaint.strokeWidth = mStrokeWidth
    mBgProgressPaint.style = Paint.Style.STROKE
    //初始化RectF用于绘画圆环进度条
    mRectF = RectF(
      (mStrokeWidth * 1.0 / 2).toFloat(),
      (mStrokeWidth * 1.0 / 2).toFloat(),
      (2 * mRadius - mStrokeWidth * 1.0 / 2).toFloat(),
      (2 * mRadius - mStrokeWidth * 1.0 / 2).toFloat()
    )
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // At zero progress the track is drawn with a zero sweep, so the full ring appears only once
    // progress becomes nonzero.
    if (mCurrentProgress == 0f) {
      //画背景
      canvas.drawArc(mRectF, -90f, 0f, false, mBgProgressPaint)
    } else {
      //画背景
      canvas.drawArc(mRectF, -90f, TOTAL_ANGLE.toFloat(), false, mBgProgressPaint)
    }
    //画前景
    canvas.drawArc(mRectF, -90f, mSweepAngle, false, mProgressPaint)
  }

  companion object {
    private const val TOTAL_ANGLE = 360
  }
}
