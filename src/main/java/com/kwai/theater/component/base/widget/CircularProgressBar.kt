/*
 * Draws a circular progress ring: a faint full background ring with a coloured arc over it that
 * starts at the top and grows clockwise. The init block sets up both stroke paints and posts a
 * task that fixes the radius and builds the arc rectangle. Until that task runs, onDraw draws
 * nothing. setProgress turns a fraction into a whole-degree sweep and redraws only when that sweep
 * changes.
 */
package com.kwai.theater.component.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.kwai.theater.component.base.utils.UI2

class CircularProgressBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : View(
    context, attrs
) {
    /**
     * Starts at 30 dp in pixels and is replaced by half the layout width once the posted task
     * finds a positive size.
     */
    private var mRadius: Float
    private var mStrokeWidth: Float
    private val mProgressPaint: Paint
    private val mBgProgressPaint: Paint
    private var mSweepAngle: Float = 0f
    private var mRectF: RectF? = null
    private val density: Float = getResources().getDisplayMetrics().density
    private var mCurrentProgress: Float = 0f

    init {
        mRadius = 30 * this.density
        mStrokeWidth = 4 * this.density
        mProgressPaint = Paint()
        mProgressPaint.setColor(Color.parseColor(this.progressPaintColor))
        mProgressPaint.setDither(true)
        mProgressPaint.setFlags(Paint.ANTI_ALIAS_FLAG)
        mProgressPaint.setAntiAlias(true)
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND)
        mProgressPaint.setStrokeJoin(Paint.Join.ROUND)
        mProgressPaint.setStrokeWidth(mStrokeWidth)
        mProgressPaint.setStyle(Paint.Style.STROKE)
        mBgProgressPaint = Paint()
        mBgProgressPaint.setColor(Color.parseColor("#14FFFFFF"))
        mBgProgressPaint.setDither(true)
        mBgProgressPaint.setFlags(Paint.ANTI_ALIAS_FLAG)
        mBgProgressPaint.setAntiAlias(true)
        mBgProgressPaint.setStrokeCap(Paint.Cap.ROUND)
        mBgProgressPaint.setStrokeJoin(Paint.Join.ROUND)
        mBgProgressPaint.setStrokeWidth(mStrokeWidth)
        mBgProgressPaint.setStyle(Paint.Style.STROKE)
        // Posted so it runs after the view has its layout params. With a 120 px wide layout and a
        // 4 dp stroke at density 2 (8 px), the radius becomes 60 and the rectangle becomes (8, 8,
        // 112, 112), inset so the stroke stays inside the bounds.
        post(Runnable {
            val layoutParams: ViewGroup.LayoutParams? = getLayoutParams()
            if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
                mRadius = (layoutParams.width / 2.0).toFloat()
            }
            mRectF = RectF(
                mStrokeWidth,
                mStrokeWidth,
                (mRadius * 2 - mStrokeWidth),
                (mRadius * 2 - mStrokeWidth)
            )
        })
    }

    /**
     * Read only once in init, so the progress colour follows the UI2 style at construction time
     * only.
     */
    private val progressPaintColor: String
        get() = if (UI2.isNewWelfareStyle()) "#FF5656" else "#FFA800"

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rectF: RectF? = mRectF
        if (rectF != null) {
            // At zero progress the background arc has a zero sweep, so nothing is drawn and the
            // ring is hidden; any other progress shows the full background circle.
            if (mCurrentProgress == 0f) {
                canvas.drawArc(rectF, -90f, 0f, false, mBgProgressPaint)
            } else {
                canvas.drawArc(rectF, -90f, 360f, false, mBgProgressPaint)
            }
            // An angle of -90 degrees is twelve o'clock, and a positive sweep runs clockwise from
            // there.
            canvas.drawArc(rectF, -90f, mSweepAngle, false, mProgressPaint)
        }
    }

    fun setProgress(progress: Float) {
        mCurrentProgress = progress
        // The sweep is truncated to whole degrees, so 0.254 becomes 91.44 and then 91. Small
        // changes within one degree skip invalidate.
        if (mSweepAngle != (TOTAL_ANGLE * mCurrentProgress).toInt()
                .toFloat()
        ) {
            mSweepAngle = (TOTAL_ANGLE * mCurrentProgress).toInt().toFloat()
            invalidate()
        }
    }

    fun setStrokeWith(strokeWidth: Float) {
        // The argument is taken in dp and scaled by density into pixels for both paints.
        mStrokeWidth = this.density * strokeWidth
        mProgressPaint.setStrokeWidth(mStrokeWidth)
        mBgProgressPaint.setStrokeWidth(mStrokeWidth)
        invalidate()
    }

    companion object {
        private const val TOTAL_ANGLE: Int = 360 //进度条总度数
    }
}
