/*
 * Draws danmaku text on a TextView in up to two passes: an outline stroked in the stroke color,
 * then a fill in the normal color, both on the view's own shared Paint. Styled attributes set the
 * initial stroke, color, invalidation and vertical-mode flags. Horizontal measuring widens the
 * view by twice the stroke size, while vertical mode hands drawing to drawVertical and measuring
 * to measureContent. Size hints for one reference glyph are cached in init and refreshed by
 * setTextSize.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Pair
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.kwai.theater.component.slide.detail.R
import com.velbeno.utility.ColorUtils
import com.velbeno.utility.GlobalConfig

class DanmakuStrokeTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : AppCompatTextView(context, attributeSet) {
    companion object {
        const val DEFAULT_SINGLE_FONT_STR = "哈"
        const val DELTA_HEIGHT = 8
        const val ROTATE_PROGRESS = -90f
        const val TAG = "DanmakuStrokeTextView"
        private const val DEFAULT_STROKE_SIZE = 0.5f
        private const val DEFAULT_STROKE_MITER = 10
        private val DEFAULT_COLOR = ColorUtils.setAlphaToColor(153, 0)

        /**
         * Converts using the global context's density plus 0.5 for rounding, e.g. 0.5dip at
         * density 3 gives 1.5 + 0.5 = 2.0.
         */
        fun dip2px(dip: Float): Float {
            val scale = GlobalConfig.CONTEXT.resources.displayMetrics.density
            return dip * scale + 0.5f
        }
    }

    private var mIsVerticalDraw = false
    private var mEnabledStroke = false
    private var mEnabledInvalidate = false
    private var mEnabledNormalFakeBoldText = false
    private var mStrokeSize = 0f
    private var mStrokeColor = Color.TRANSPARENT
    private var mNormalColor = Color.TRANSPARENT
    /**
     * The TextView's own Paint, not a copy, so the style, width and color set in realDraw stay on
     * it for later text drawing.
     */
    private var mPaint: Paint = paint
    /**
     * The reference glyph's bounds scaled by 1.2 and truncated, e.g. 20 by 20 px bounds give (24,
     * 24).
     */
    var singleEmojiSize = Pair(0, 0)
    /**
     * Width is the glyph's advance from measureText, while height comes from its tight bounds in
     * rect, so the two can differ.
     */
    var singleSize: Pair<Float, Float> = Pair(0f, 0f)
        set(value) {
            field = value
        }
    /**
     * Overwritten by getTextBounds whenever the reference sizes are recomputed, so it holds the
     * last measured glyph bounds.
     */
    var rect = Rect()
        set(value) {
            field = value
        }


    init {
        // Shifts the whole view one pixel to the left of its laid-out position.
        translationX = -1f
        initStyle(context, attributeSet)
        initTextAttrs()
    }

    private fun initStyle(context: Context, attributeSet: AttributeSet?) {
        // Defaults: stroke and fake bold on, white text, 0.5dip stroke, invalidation and vertical
        // drawing off; the array is recycled once all values are read.
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.DanmakuStrokeTextView)
        mEnabledStroke = ta.getBoolean(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_enable_stroke, true
        )
        mStrokeColor = ta.getColor(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_stroke_color, DEFAULT_COLOR
        )

        mNormalColor = ta.getColor(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_text_color, Color.WHITE
        )

        mStrokeSize = ta.getDimension(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_stroke_size, dip2px(
                DEFAULT_STROKE_SIZE
            )
        )
        mEnabledInvalidate = ta.getBoolean(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_enable_invalidate, false
        )
        mEnabledNormalFakeBoldText = ta.getBoolean(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_enable_normal_fake_bold_text, true
        )

        mIsVerticalDraw = ta.getBoolean(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_draw_vertical, false
        )
        ta.recycle()
    }

    private fun initTextAttrs() {
        mPaint = paint
        mPaint.color = mNormalColor
        this.gravity = Gravity.CENTER
        paint.getTextBounds(DEFAULT_SINGLE_FONT_STR, 0, 1, rect)
        singleSize = Pair<Float, Float>(
            paint.measureText(DEFAULT_SINGLE_FONT_STR), rect.height().toFloat()
        )
        singleEmojiSize =
            Pair((rect.width() * 1.2).toInt(), (rect.height() * 1.2).toInt())
    }

    /**
     * The stroke pass runs before the fill pass so the fill covers the inner half of the outline.
     * super@ calls skip this class's setTextColor, so mNormalColor is kept across the stroke pass.
     */
    private fun realDraw(canvas: Canvas, draw: (Canvas) -> Unit) {
        if (mEnabledStroke) {
            mPaint.isFakeBoldText = mEnabledNormalFakeBoldText
            super@DanmakuStrokeTextView.setTextColor(mStrokeColor)
            mPaint.strokeMiter = DEFAULT_STROKE_MITER.toFloat()
            //圆角连接
            mPaint.strokeJoin = Paint.Join.ROUND
            //描边的粗度
            mPaint.strokeWidth = mStrokeSize
            mPaint.style = Paint.Style.STROKE
            mPaint.color = mStrokeColor
            draw(canvas)
            super@DanmakuStrokeTextView.setTextColor(mNormalColor)
            //前景色
            mPaint.style = Paint.Style.FILL
            // The width goes back to 0 so the fill pass does not inherit the stroke width.
            mPaint.strokeWidth = 0f;
            mPaint.isFakeBoldText = mEnabledNormalFakeBoldText
            mPaint.color = mNormalColor
            draw(canvas)
        } else {
            // No style is reset here; the paint keeps whatever style it last had.
            mPaint.color = mNormalColor
            draw(canvas)
        }
    }

    /**
     * Neither setter requests layout or a redraw; the change shows on the next measure or draw.
     */
    fun setEnableVerticalDraw(isVerticalDraw: Boolean) {
        mIsVerticalDraw = isVerticalDraw
    }

    fun setEnabledStroke(isEnabled: Boolean) {
        mEnabledStroke = isEnabled
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        // Recorded so the fill pass in realDraw restores this color after the stroke pass.
        mNormalColor = color
    }

    /**
     * Only this one-argument overload refreshes the cached reference sizes.
     */
    override fun setTextSize(size: Float) {
        super.setTextSize(size)
        paint.getTextBounds(DEFAULT_SINGLE_FONT_STR, 0, 1, rect)
        singleSize = Pair<Float, Float>(
            paint.measureText(DEFAULT_SINGLE_FONT_STR), rect.height().toFloat()
        )
        singleEmojiSize =
            Pair((rect.width() * 1.2).toInt(), (rect.height() * 1.2).toInt())
    }

    /**
     * Every invalidate() call, including those TextView makes itself when its color changes, is
     * dropped unless the attribute enabled it.
     */
    override fun invalidate() {
        if (mEnabledInvalidate) {
            super.invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (mIsVerticalDraw) {
            // Any exception thrown while drawing vertically is caught and ignored, leaving the
            // frame as drawn so far.
            try {
                realDraw(canvas) {
                    this@DanmakuStrokeTextView.drawVertical(it)
                }
            } catch (e: Exception) {
            }
        } else {
            realDraw(canvas) {
                super.onDraw(it)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mIsVerticalDraw) {
            try {
                // Only the height spec is handed over; measureContent passes its own specs back to
                // the base measurement.
                measureContent(heightMeasureSpec) { widthSpec, heightSpec ->
                    super.onMeasure(widthSpec, heightSpec)
                }
            } catch (e: Exception) {
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // Adds the stroke width on both sides, truncated first, e.g. 1.5px gives 1 * 2 = 2px
            // extra, while height stays unchanged.
            val width = measuredWidth + mStrokeSize.toInt() * 2
            val height = measuredHeight
            setMeasuredDimension(width, height)
        }
    }
}
