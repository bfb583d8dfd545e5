/*
 * Draws danmaku text with an outline by rendering each frame twice with the TextView's own paint:
 * first as a stroke in the stroke color, then filled in the normal color on top. Styled attributes
 * set the stroke, colors, fake-bold and vertical mode at construction, and setTextColor and
 * setEnabledStroke change them later. Vertical mode measures and draws through measureContent and
 * drawVertical and swallows their errors. Horizontal measuring retries on
 * IndexOutOfBoundsException and widens the result for the stroke.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import com.kwai.theater.component.slide.detail.R
import com.velbeno.utility.ColorUtils
import com.velbeno.utility.GlobalConfig

/**
 * 带描边的弹幕TextView
 */
@SuppressLint("AppCompatCustomView")
public class DanmakuStrokeFastTextView : DanmakuFastTextView {
    /**
     * Same object as the TextView's paint, so every change made here also changes how super.onDraw
     * renders the text.
     */
    private lateinit var mPaint: Paint

    private var mStrokeSize = 0f
    private var mNormalColor = 0
    private var mStrokeColor = 0

    // 是否使用描边效果
    private var mEnabledStroke = false

    // 是否开启调用invalidate
    var mEnabledInvalidate = false

    // 正常情况下是否启用FakeBold效果
    private var mEnabledNormalFakeBoldText = false

    // 是否垂直绘制
    private var mIsVerticalDraw = false

    private var mHasInvalidateSelf = false
    /**
     * Filled only in vertical mode: the reference glyph's bounds scaled by 1.2 and truncated, e.g.
     * bounds of 20×18 give 24×21.
     */
    var singleEmojiSize = Pair(0, 0)
    /**
     * Filled only in vertical mode: advance width of the reference character and the height of its
     * bounds.
     */
    var singleSize = Pair(0f, 0f)
    var rect = Rect()

    var callback: DanmakuStrokeFastTextViewCallback? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setTranslationX(-1f)
        // initStyle must run first, because initTextAttrs reads mNormalColor and mIsVerticalDraw,
        // which initStyle sets.
        initStyle(context, attrs)
        initTextAttrs()
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    private fun initStyle(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.DanmakuStrokeTextView
        )
        mEnabledStroke = a.getBoolean(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_enable_stroke,
            true
        )
        mStrokeColor =
            a.getColor(R.styleable.DanmakuStrokeTextView_stroke_text_view_stroke_color, DEFAULT_COLOR)
        mNormalColor =
            a.getColor(R.styleable.DanmakuStrokeTextView_stroke_text_view_text_color, Color.WHITE)
        mStrokeSize =
            a.getDimension(R.styleable.DanmakuStrokeTextView_stroke_text_view_stroke_size, dip2px(DEFAULT_STROKE_SIZE))
        mEnabledInvalidate =
            a.getBoolean(R.styleable.DanmakuStrokeTextView_stroke_text_view_enable_invalidate, false)
        mEnabledNormalFakeBoldText = a.getBoolean(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_enable_normal_fake_bold_text,
            true
        )
        mIsVerticalDraw = a.getBoolean(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_draw_vertical,
            false
        )
        a.recycle()
    }

    private fun initTextAttrs() {
        mPaint = paint
        mPaint.color = mNormalColor
        this.gravity = Gravity.CENTER

        updateVerticalDrawInformation()
    }

    private fun initialize() {
    }

    /**
     * Stroke pass, then fill pass, both drawn via block. super.setTextColor is used so that
     * mNormalColor keeps the fill color. TextView sets the paint color from its text color while
     * drawing, so both values are set. Changing the color inside onDraw calls invalidate(), which
     * the override drops unless mEnabledInvalidate is true.
     */
    private fun realDraw(canvas: Canvas, block: (Canvas) -> Unit) {
        if (mEnabledStroke) {
            mPaint.isFakeBoldText = mEnabledNormalFakeBoldText
            super.setTextColor(mStrokeColor)
            mPaint.strokeMiter = DEFAULT_STROKE_MITER.toFloat()
            mPaint.strokeJoin = Paint.Join.ROUND
            mPaint.strokeWidth = mStrokeSize
            mPaint.style = Paint.Style.STROKE
            mPaint.color = mStrokeColor
            block(canvas)
            super.setTextColor(mNormalColor)
            mPaint.style = Paint.Style.FILL
            mPaint.strokeWidth = 0f
            mPaint.isFakeBoldText = mEnabledNormalFakeBoldText
            mPaint.color = mNormalColor
            block(canvas)
        } else {
            mPaint.color = mNormalColor
            block(canvas)
        }
    }

    private fun updateVerticalDrawInformation() {
        if (mIsVerticalDraw) {
            paint.getTextBounds(DEFAULT_SINGLE_FONT_STR, 0, 1, rect)
            singleSize = Pair(paint.measureText(DEFAULT_SINGLE_FONT_STR), rect.height().toFloat())
            singleEmojiSize = Pair((rect.width() * 1.2).toInt(), (rect.height() * 1.2).toInt())
        }
    }

    /**
     * Never returns null, so onMeasure's text.toString() gets an empty string instead.
     */
    override fun getText(): CharSequence {
        return super.getText() ?: ""
    }

    override fun invalidate() {
        if (mEnabledInvalidate) {
            super.invalidate()
        }
    }

    /**
     * Vertical drawing swallows any Exception and then skips the callback. The horizontal path
     * lets exceptions propagate.
     */
    override fun onDraw(canvas: Canvas) {
        if (mIsVerticalDraw) {
            try {
                realDraw(canvas, this::drawVertical)
                callback?.afterDraw(this)
            } catch (e: Exception) {
            }
        } else {
            realDraw(canvas) {
                super@DanmakuStrokeFastTextView.onDraw(canvas)
            }
            callback?.afterDraw(this)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mIsVerticalDraw) {
            try {
                // Unlike the horizontal branch, vertical measuring adds no width for the stroke.
                measureContent(heightMeasureSpec) { widthMeasureSpec, heightMeasureSpec ->
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                }
            } catch (e: Exception) {
            }
        } else {
            try {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } catch (e: IndexOutOfBoundsException) {
                // Retry with a plain String copy, which drops any spans. If that still throws,
                // measure empty text.
                setText(text.toString())
                try {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                } catch (e2: IndexOutOfBoundsException) {
                    setText("")
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                }
            }
            // 两侧各留出描边宽度
            setMeasuredDimension(
                measuredWidth + 2 * mStrokeSize.toInt(),
                measuredHeight
            )
        }
    }

    override fun postInvalidate() {
        mHasInvalidateSelf = true
        super.postInvalidate()
    }

    fun setEnabledStroke(enabledStroke: Boolean) {
        // Takes effect at the next draw, since no redraw is requested here.
        mEnabledStroke = enabledStroke
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        // Kept in sync so that realDraw's fill pass uses the new color.
        mNormalColor = color
    }

    override fun setTextSize(size: Float) {
        // The size is always taken as sp, and the vertical glyph sizes are recomputed.
        super.setTextSize(size, TypedValue.COMPLEX_UNIT_SP)
        updateVerticalDrawInformation()
    }

    companion object {
        const val TAG = "DanmakuStrokeTextView"

        /*
     * Used for measuring a single character
     */
        const val DEFAULT_SINGLE_FONT_STR = "哈"

        const val ROTATE_PROGRESS = -90f
        const val DELTA_HEIGHT = 8

        private val DEFAULT_COLOR = ColorUtils.setAlphaToColor(153, 0)
        private const val DEFAULT_STROKE_MITER = 10
        private const val DEFAULT_STROKE_SIZE = 0.5f

        fun dip2px(dpValue: Float): Float {
            // Uses the global context's density and is not rounded to an int, e.g. 0.5dp at
            // density 3 gives 2.0.
            val scale = GlobalConfig.CONTEXT.resources.displayMetrics.density
            return dpValue * scale + 0.5f
        }
    }
}
