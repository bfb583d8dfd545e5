/*
 * Danmaku text view that, with stroke enabled, draws its text twice: an outline in the stroke
 * color and width, then a fill in the normal color on top. Styled attributes read in init set
 * stroke, colors, invalidation, fake-bold and vertical mode. Vertical mode measures one sample
 * character and hands drawing and measuring to separate vertical routines, swallowing their
 * exceptions. invalidate() is ignored unless enabled by attribute, while postInvalidate always
 * goes through. Horizontal measuring widens the view by twice the stroke size.
 */
package com.kwai.theater.component.danmaku.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import com.kwai.theater.component.slide.base.R
import com.velbeno.utility.ColorUtils
import com.velbeno.utility.GlobalConfig
import kotlin.jvm.JvmOverloads

class DanmakuStrokeFastTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DanmakuFastTextView(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "DanmakuStrokeTextView"
        const val ROTATE_PROGRESS = -90f
        private val DEFAULT_COLOR =
            ColorUtils.setAlphaToColor(0x99, 0)
        private const val DEFAULT_STROKE_MITER = 10
        private const val DEFAULT_STROKE_SIZE = 0.5f

        const val DELTA_HEIGHT = 8

        /**
         * @param dpValue dpValue
         * @return float px value
         */
        fun dip2px(dpValue: Float): Float {
            // Adds 0.5 before returning an unrounded float, e.g. 0.5dp at density 3 gives 2.0.
            val scale = GlobalConfig.CONTEXT.resources.displayMetrics.density
            return dpValue * scale + 0.5f
        }

        // 用 哈 字来探测单个字符占用的宽高
        const val DEFAULT_SINGLE_FONT_STR = "哈"
    }

    /**
     * 1.2 times the sample glyph's bounds; stays (0, 0) unless vertical drawing is on.
     */
    var singleEmojiSize: Pair<Int, Int> = Pair(0, 0)
    /**
     * Advance width and ink-bounds height of the sample character, filled only in vertical mode.
     */
    var singleSize: Pair<Float, Float> = Pair(0f, 0f)

    /**
     * The view's own paint, so changes here affect what super.onDraw renders.
     */
    private lateinit var mPaint: Paint
    var rect: Rect = Rect()

    var callback: DanmakuStrokeFastTextViewCallback? = null

    private var mEnabledStroke = false
    private var mStrokeColor: Int = 0
    private var mNormalColor: Int = 0
    private var mStrokeSize = 0f
    var mEnabledInvalidate = false
    private var mHasInvalidateSelf = false

    // 是否启用了原生的加粗字体
    private var mEnabledNormalFakeBoldText = false
    private var mIsVerticalDraw = false

    /**
     * initStyle must come first because initTextAttrs reads mNormalColor and mIsVerticalDraw.
     */
    init {
        translationX = -1f
        initStyle(context, attrs)
        initTextAttrs()
        initialize()
    }

    private fun initialize() {}

    /**
     * Takes effect on the next draw; nothing is invalidated here.
     */
    fun setEnabledStroke(enabled: Boolean) {
        mEnabledStroke = enabled
    }

    private fun initStyle(context: Context, attrs: AttributeSet?) {
        // Defaults: stroke on, white text, 0.5dp stroke, invalidation off, fake bold on,
        // horizontal drawing.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DanmakuStrokeTextView)
        mEnabledStroke =
            typedArray.getBoolean(R.styleable.DanmakuStrokeTextView_stroke_text_view_enable_stroke, true)
        mStrokeColor = typedArray.getColor(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_stroke_color, DEFAULT_COLOR
        )
        mNormalColor = typedArray.getColor(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_text_color, Color.WHITE
        )
        mStrokeSize = typedArray.getDimension(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_stroke_size,
            dip2px(DEFAULT_STROKE_SIZE)
        )
        mEnabledInvalidate = typedArray.getBoolean(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_enable_invalidate, false
        )
        mEnabledNormalFakeBoldText = typedArray.getBoolean(
            R.styleable.DanmakuStrokeTextView_stroke_text_view_enable_normal_fake_bold_text, true
        )
        mIsVerticalDraw =
            typedArray.getBoolean(R.styleable.DanmakuStrokeTextView_stroke_text_view_draw_vertical, false)
        typedArray.recycle()
    }

    private fun initTextAttrs() {
        mPaint = paint

        mPaint.color = mNormalColor
        gravity = Gravity.CENTER

        updateVerticalDrawInformation()
    }

    /**
     * Runs drawActually once in normal color, or twice when stroking: outline pass then fill pass.
     */
    private fun realDraw(canvas: Canvas, drawActually: (canvas: Canvas) -> Unit) {
        if (mEnabledStroke) {
            mPaint.isFakeBoldText = mEnabledNormalFakeBoldText
            // Calls super so the override does not overwrite mNormalColor; TextView paints with
            // its current text color, so both that and mPaint.color are set.
            super.setTextColor(mStrokeColor)
            mPaint.strokeMiter = DEFAULT_STROKE_MITER.toFloat()
            mPaint.strokeJoin = Paint.Join.ROUND
            mPaint.strokeWidth = mStrokeSize
            mPaint.style = Paint.Style.STROKE
            mPaint.color = mStrokeColor
            drawActually(canvas)

            // Restores the fill state; strokeWidth is reset so the stroke width does not carry
            // into the fill pass.
            super.setTextColor(mNormalColor)
            mPaint.style = Paint.Style.FILL
            mPaint.strokeWidth = 0f
            mPaint.isFakeBoldText = mEnabledNormalFakeBoldText
            mPaint.color = mNormalColor
            drawActually(canvas)
        } else {
            mPaint.color = mNormalColor
            drawActually(canvas)
        }
    }

    private fun updateVerticalDrawInformation() {
        if (mIsVerticalDraw) {
            // Ink bounds give the height, while measureText gives the advance width used below.
            paint.getTextBounds(DEFAULT_SINGLE_FONT_STR, 0, 1, rect)
            // 获取文本的宽高
            singleSize =
                Pair(
                    paint.measureText(DEFAULT_SINGLE_FONT_STR),
                    rect.height().toFloat()
                )
            singleEmojiSize = Pair((rect.width() * 1.2).toInt(), (rect.height() * 1.2).toInt())
        }
    }

    /**
     * Never returns null, so callers such as onMeasure's retry can call toString safely.
     */
    override fun getText(): CharSequence = super.getText() ?: ""


    /**
     * Calls here, including ones TextView makes itself, are dropped unless mEnabledInvalidate is
     * set.
     */
    override fun invalidate() {
        if (mEnabledInvalidate) {
            super.invalidate()
        }
    }

    override fun postInvalidate() {
        mHasInvalidateSelf = true

        super.postInvalidate()
    }

    /**
     * Keeps mNormalColor in sync so realDraw's fill pass uses the new color.
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        mNormalColor = color
    }

    /**
     * Always treats size as SP, then remeasures the sample character for vertical mode.
     */
    override fun setTextSize(size: Float) {
        super.setTextSize(size, TypedValue.COMPLEX_UNIT_SP)
        updateVerticalDrawInformation()
    }


    /**
     * In vertical mode any exception is swallowed and afterDraw is skipped for that frame.
     */
    override fun onDraw(canvas: Canvas) {
        if (mIsVerticalDraw) {
            try {
                realDraw(canvas, this::doVerticalDraw)
                callback?.afterDraw(this)
            } catch (exception: Exception) {
            }
        } else {
            realDraw(canvas) { super.onDraw(canvas) }
            callback?.afterDraw(this)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mIsVerticalDraw) {
            try {
                // Only the height spec is passed; super.onMeasure is reached through the lambda.
                onVerticalMeasure(this, heightMeasureSpec) { w, h -> super.onMeasure(w, h) }
            } catch (exception: Exception) {
            }
        } else {
            try {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } catch (e: IndexOutOfBoundsException) {
                // toString drops spans, then measuring is retried on plain text.
                text = text.toString()
                try {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                } catch (e: IndexOutOfBoundsException) {
                    // Last resort: measure with empty text.
                    text = ""
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                }
            }
            // Room for the outline on both sides, e.g. stroke 1.5 px truncates to 1 and adds 2 px;
            // vertical mode gets no such padding.
            setMeasuredDimension(
                measuredWidth + (mStrokeSize.toInt() * 2),
                measuredHeight
            )
        }
    }


}
