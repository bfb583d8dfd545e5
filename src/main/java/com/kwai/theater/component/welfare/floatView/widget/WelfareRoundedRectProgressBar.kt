/*
 * Draws a rounded-rectangle outline as a progress bar: a faint track plus a colored stroke
 * covering a fraction of the outline's length. setupRectangle builds the path, measures its length
 * and sets a base dash effect. It runs once after construction via post, again on every size
 * change and whenever the direction changes. Until that length is positive, onDraw draws nothing.
 * Each draw swaps in a dash pattern of progress length on and the remainder off, so only the
 * leading part of the path shows.
 */
package com.kwai.theater.component.welfare.floatView.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.kwai.theater.component.base.utils.UI2

class WelfareRoundedRectProgressBar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val density = this.resources.displayMetrics.density
    /**
     * The stroke is 1.5dp, kept in pixels as a float.
     */
    private val mStrokeWidth = (density * 1.5f)
    private val mProgressPaint = Paint()
    private val mBgProgressPaint = Paint()
    private var mWidth = 0f
    private var mHeight = 0f
    private var mCornerRadius = 0f
    /**
     * Only setProgress uses mSweepAngle, to decide whether to invalidate; drawing reads
     * mCurrentProgress.
     */
    private var mSweepAngle = 0f
    private var mCurrentProgress = 0f
    private val mRectPath: Path = Path()
    private val mPathMeasure = PathMeasure()
    private var mTotalLength = 0f
    private var mPathEffect: PathEffect? = null
    private var mClockwise = true

    init {
        mProgressPaint.color = Color.parseColor(progressPaintColor)
        mProgressPaint.isDither = true
        mProgressPaint.flags = Paint.ANTI_ALIAS_FLAG
        mProgressPaint.isAntiAlias = true
        mProgressPaint.strokeCap = Paint.Cap.ROUND
        mProgressPaint.strokeJoin = Paint.Join.BEVEL
        mProgressPaint.strokeWidth = mStrokeWidth
        mProgressPaint.style = Paint.Style.STROKE
        mBgProgressPaint.color = Color.parseColor("#14FFFFFF")
        mBgProgressPaint.isDither = true
        mBgProgressPaint.flags = Paint.ANTI_ALIAS_FLAG
        mBgProgressPaint.isAntiAlias = true
        mBgProgressPaint.strokeCap = Paint.Cap.ROUND
        mBgProgressPaint.strokeJoin = Paint.Join.BEVEL
        mBgProgressPaint.strokeWidth = mStrokeWidth
        mBgProgressPaint.style = Paint.Style.STROKE

        // The build is deferred to the UI message queue, so it runs after construction, when
        // layout params or a measured size may be available.
        post { setupRectangle() }
    }

    /**
     * The color is chosen on each read, but init reads it only once, so a later style change does
     * not recolor the bar.
     */
    private val progressPaintColor: String
        get() {
            return if (UI2.isNewWelfareStyle()) {
                "#FF5656"
            } else {
                "#FFA800"
            }
        }

    private fun setupRectangle() {
        val layoutParams = layoutParams
        // Positive explicit layout-param sizes take priority; MATCH_PARENT and WRAP_CONTENT are
        // negative, so those fall back to the current measured width and height.
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            mWidth = layoutParams.width.toFloat()
            mHeight = layoutParams.height.toFloat()
        } else {
            mWidth = width.toFloat()
            mHeight = height.toFloat()
        }
        // The corner radius is a fixed 8dp, whatever the view size.
        mCornerRadius = density * 8f
        mRectPath.reset()

        // 画笔宽度的一半（用于矩路径计算）
        val strokeHalfWidth: Float = mStrokeWidth / 2
        // The clockwise path rounds only the two right corners; the left corners are plain line
        // joins.
        if (mClockwise) {
            // 从左上角开始，顺时针绘制圆角矩形
            mRectPath.moveTo(strokeHalfWidth, strokeHalfWidth)

            // 上边
            mRectPath.lineTo(mWidth - mCornerRadius, strokeHalfWidth)

            // 右上角圆弧
            mRectPath.arcTo(
                RectF(
                    mWidth - 2 * mCornerRadius + strokeHalfWidth,
                    strokeHalfWidth,
                    mWidth - strokeHalfWidth,
                    2 * mCornerRadius - strokeHalfWidth
                ),
                270f,
                90f
            )

            // 右边
            mRectPath.lineTo(
                mWidth - strokeHalfWidth,
                mHeight - mCornerRadius
            )

            // 右下角圆弧
            mRectPath.arcTo(
                RectF(
                    mWidth - 2 * mCornerRadius + strokeHalfWidth,
                    mHeight - 2 * mCornerRadius + strokeHalfWidth,
                    mWidth - strokeHalfWidth,
                    mHeight - strokeHalfWidth
                ),
                0f,
                90f
            )

            // 下边
            mRectPath.lineTo(strokeHalfWidth, mHeight - strokeHalfWidth)

            // 左边
            mRectPath.lineTo(strokeHalfWidth, strokeHalfWidth)
        } else {
            // 从右上角开始，逆时针绘制圆角矩形
            mRectPath.moveTo(mWidth - strokeHalfWidth, strokeHalfWidth)

            // 上边
            mRectPath.lineTo(mCornerRadius, strokeHalfWidth)

            // 左上角圆弧（逆时针）
            mRectPath.arcTo(
                RectF(
                    strokeHalfWidth,
                    strokeHalfWidth,
                    2 * mCornerRadius - strokeHalfWidth,
                    2 * mCornerRadius - strokeHalfWidth
                ),
                270f,
                -90f
            )

            // 左边
            mRectPath.lineTo(
                strokeHalfWidth,
                mHeight - mCornerRadius
            )

            // 左下角圆弧（逆时针）
            mRectPath.arcTo(
                RectF(
                    strokeHalfWidth,
                    mHeight - 2 * mCornerRadius + strokeHalfWidth,
                    2 * mCornerRadius - strokeHalfWidth,
                    mHeight - strokeHalfWidth
                ),
                180f,
                -90f
            )

            // 下边
            mRectPath.lineTo(mWidth - strokeHalfWidth, mHeight - strokeHalfWidth)

            // 右边
            mRectPath.lineTo(mWidth - strokeHalfWidth, strokeHalfWidth)
        }
        // 测量路径长度
        mPathMeasure.setPath(mRectPath, false)
        // This total length, summed over every segment and arc, is the basis for all dash lengths
        // and for the onDraw guard.
        mTotalLength = mPathMeasure.length

        // A dash of the full length on and the full length off shows the whole path once; both
        // paints start in this state.
        mPathEffect = DashPathEffect(floatArrayOf(mTotalLength, mTotalLength), 0f)
        mProgressPaint.setPathEffect(mPathEffect)
        mBgProgressPaint.setPathEffect(mPathEffect)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Before setupRectangle has run, or when the size is zero, the length is 0 and nothing is
        // drawn.
        if (mTotalLength <= 0) {
            return
        }
        canvas.save()
        // 平移画布，使矩形居中
        canvas.translate((getWidth() - mWidth) / 2, (getHeight() - mHeight) / 2)

        // The track appears only once progress is above zero, so a bar at zero is invisible.
        if (mCurrentProgress > 0) {
            canvas.drawPath(mRectPath, mBgProgressPaint)
        }
        // 绘制进度
        if (mCurrentProgress > 0) {
            // 创建动态PathEffect，只显示进度部分
            val progressLength = mTotalLength * mCurrentProgress
            val dashEffect: PathEffect = DashPathEffect(
                floatArrayOf(
                    progressLength,
                    mTotalLength - progressLength
                ), 0f
            )
            mProgressPaint.setPathEffect(dashEffect)
            canvas.drawPath(mRectPath, mProgressPaint)
            // The base full-length effect is put back so the paint is left as setupRectangle
            // configured it.
            mProgressPaint.setPathEffect(mPathEffect)
        }

        canvas.restore()
    }

    /**
     * The path depends on the view size, so it is rebuilt and redrawn here.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 尺寸变化时更新矩形
        setupRectangle()
    }

    /**
     * 设置绘制方向
     * @param clockwise true: 顺时针，false: 逆时针
     */
    fun setDirection(clockwise: Boolean) {
        // Rebuilding at once moves the start point and the rounded corners to the new side.
        mClockwise = clockwise
        setupRectangle()
    }

    fun setProgress(progress: Float) {
        // Input is clamped to 0..1, so 1.3 draws as a full outline and -0.2 draws nothing.
        val clampedProgress: Float = progress.coerceIn(0f, 1f)
        mCurrentProgress = clampedProgress
        val angle: Int = (clampedProgress * 360).toInt()
        // The new fraction is already stored, but a redraw is requested only when the whole-degree
        // value changes; a smaller change shows up at the next redraw.
        if (mSweepAngle != angle.toFloat()) {
            mSweepAngle = angle.toFloat()
            invalidate()
        }
    }
}
