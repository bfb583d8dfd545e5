package com.kuaishou.novel.read.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.annotation.RequiresApi

import com.kuaishou.athena.reader_core.utils.dpToPx
import com.kuaishou.novel.read.R
import com.kwai.theater.framework.skin.res.SkinCompatResources
import com.kwai.theater.framework.skin.widget.SkinCompatSupportable

/**
 * A capsule-shaped horizontal slider. A touch or setProgressByOutSide moves the thumb centre
 * mPointX, setProgress turns the raw touch x into a 0..1 fraction, and onDraw paints the
 * background, track, filled part, side labels and thumb on top of each other. Nothing is drawn
 * until setProgressByOutSide has run once, because only it sets hasInit.
 */
class CapsuleView @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : View(context, attrs, defStyleAttr), SkinCompatSupportable {
    /**
     * Picks what drawThumb paints over the thumb circle: NONE paints nothing, TEXT paints
     * mThumbText and IMAGE paints bitmap; it comes from thumbShowType and defaults to NONE.
     */
    private var showType : Int = 0
    private val NONE = 0
    private val TEXT = 1
    private val IMAGE = 2

    /**
     * 默认背景
     */
    private var mViewBackgroundPaint : Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mBgPaint : Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 背景细条
     */
    private var mBgRectF : RectF? = null
    private var mPgPaint : Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mThumbPaint : Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mTxtPaint : Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mTxtPaintTwo : Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * onDraw returns early while this is false, but touches still update the position and progress
     * state.
     */
    private var hasInit : Boolean = false
    /**
     * Thumb centre x, kept in [mThumbRaidus + padding, width - mThumbRaidus - padding] so the
     * circle stays inside the view; e.g. width 1000, padding 12, radius 36 gives [48, 952].
     */
    private var mPointX : Float = 0f
    /**
     * Raw touch x clamped only to [0, width], so progress can reach 0 and 1 even though the thumb
     * stops a radius short of the edges.
     */
    private var mRealX : Float = 0f
    private var mCurrentProgress : Float = 0f
    private var mThumbText = "0"
    private var mLeftText = ""
    private var mRightText = ""
    private var mTextSize : Float = 0f
    private var oval : RectF? = null
    /**
     * left, right and bottom are set in onSizeChanged and bound the filled rectangle and the
     * background rectangle in onDraw.
     */
    var left : Float = 0f
    var right : Float = 0f
    var bottom : Float = 0f
    private var mProgressHeight : Float = 0f
    private var mThumbRaidus : Float = 0f
    private var textGap : Float = 0f

    /**
     * Maps the progress fraction to thumb text; when the returned text changes, setProgress also
     * vibrates.
     */
    var progressCallback : (Float) ->String = { "" }
    /**
     * Called on ACTION_UP and ACTION_CANCEL, and its result replaces the thumb text shown after
     * release.
     */
    var actionUpCallback : (Float) ->String = { "" }
    var drawable =
            SkinCompatResources.getDrawable(context, R.drawable.novel_sun_novel) as BitmapDrawable
    var bitmap : Bitmap = drawable.bitmap

    private var dp3 = dpToPx(3f)
    private var dp2 = dpToPx(2f)
    private var padding = dpToPx(4.0f)

    // Setters only restyle the paints; the getters keep returning the stored default
    var mLeftColor : Int = 0
        set(value) {
            mPgPaint.color = value
        }
    var mTextColor : Int = 0
        set(value) {
            mTxtPaint.color = value
            mTxtPaintTwo.color = value
        }
    var mThumbColor : Int = 0
        set(value) {
            mThumbPaint.color = value
        }
    var mShadowColor : Int = 0
        set(value) {
            mThumbPaint.setShadowLayer(dp3, 0f, dp3, value)
        }
    /**
     * Setting this swaps the drawable and bitmap that drawThumb paints in IMAGE mode.
     */
    var mThumbImage : BitmapDrawable = SkinCompatResources.getDrawable(context, R.drawable.novel_sun_novel) as BitmapDrawable
        set(value) {
            drawable = value
            bitmap = value.bitmap
        }

    private fun drawThumb(canvas: Canvas) {
        // The bitmap's top-left sits a quarter of the track height left of and below the thumb
        // centre. The text baseline is the track's vertical middle plus a third of the text size,
        // which roughly centres the glyphs.
        if (showType == IMAGE) canvas.drawBitmap(bitmap, mPointX - mBgRectF!!.height() / 4,
                padding + mBgRectF!!.height() / 4, Paint())
        else if (showType == TEXT) canvas.drawText(mThumbText, mPointX,
                padding + mTxtPaintTwo.textSize / 3 + mBgRectF!!.height() / 2, mTxtPaintTwo)
    }


    private lateinit var mBackgroundTintHelper : SkinCompatCapsuleViewHelper

    /**
     * Runs after the property initialisers, so the paints already exist; assigning the helper here
     * makes it ready before applySkin can be called.
     */
    init {
        initView(context, attrs)
        val helper = SkinCompatCapsuleViewHelper(this)
        helper.loadFromAttributes(attrs, defStyleAttr)
        mBackgroundTintHelper = helper
    }

    private fun initView(context : Context, attrs : AttributeSet?) {
        // Defaults when an attribute is absent: empty labels, 12dp text size, 32dp progress
        // height, 12dp thumb radius, textGap 2 and type NONE.
        val array = context.obtainStyledAttributes(attrs, R.styleable.CapsuleView)

        mLeftText = array.getString(R.styleable.CapsuleView_barLeftText) ?: ""
        mRightText = array.getString(R.styleable.CapsuleView_barRightText) ?: ""
        mTextSize = array.getDimensionPixelSize(R.styleable.CapsuleView_thumbTextSize,
                dpToPx(12)).toFloat()
        mProgressHeight = array.getDimensionPixelSize(R.styleable.CapsuleView_progressHeight,
                dpToPx(32)).toFloat()
        mThumbRaidus = array.getDimensionPixelSize(R.styleable.CapsuleView_thumbRadius, dpToPx(12)).toFloat()
        textGap = array.getFloat(R.styleable.CapsuleView_textGap, 2f)
        showType = array.getInt(R.styleable.CapsuleView_thumbShowType, NONE)
        // The TypedArray is recycled once every value has been copied out.
        array.recycle()

        mViewBackgroundPaint.color = SkinCompatResources.getColor(context, R.color.bg_color2_novel)
        mBgPaint.color = SkinCompatResources.getColor(context, R.color.capsule_bg_color_novel)
        mPgPaint.color = SkinCompatResources.getColor(context, R.color.capsule_fg_color_novel)
        // SRC_ATOP paints the fill only where pixels already exist, so it takes on the shape of
        // the rounded background drawn just before it.
        mPgPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP))
        mTxtPaint.textSize = mTextSize
        mTxtPaint.textAlign = Paint.Align.CENTER
        mTxtPaint.color = SkinCompatResources.getColor(context, R.color.main_text_color_novel)
        mTxtPaintTwo.textSize = dpToPx(15f)
        mTxtPaintTwo.textAlign = Paint.Align.CENTER
        mTxtPaintTwo.color = SkinCompatResources.getColor(context, R.color.main_text_color_novel)
        mThumbPaint.color = SkinCompatResources.getColor(context, R.color.thumb_paint_color_novel)
        mThumbPaint.setShadowLayer(dp3, 0f, dp3, mShadowColor)
    }

    private fun setProgress() {
        // 调用接口
        mCurrentProgress = mRealX / mBgRectF!!.width()
        if (mCurrentProgress > 1f) mCurrentProgress = 1f
        // Vibrating only when the text changes gives one 50 ms pulse per step of the callback's
        // output, not one per pixel of movement.
        if (mThumbText != progressCallback.invoke(mCurrentProgress)) {
            mThumbText = progressCallback.invoke(mCurrentProgress)
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) vibrator.vibrate(50L)
        }
    }

    /* 绘制部分 */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onDraw(canvas : Canvas) {
        if (!hasInit) return
        // Layers are drawn in order: background, rounded track, filled rectangle, then the left
        // half-circle arc (90° to 270°) that rounds off the fill's start.
        canvas.drawRect(padding, padding, right, bottom, mViewBackgroundPaint)
        canvas.drawRoundRect(mBgRectF!!, 64f, 64f, mBgPaint)
        canvas.drawRect(left, padding, mPointX, bottom, mPgPaint)
        canvas.drawArc(oval!!, 90f, 180f, false, mPgPaint)
        canvas.save()
        drawElementsText(canvas)
        canvas.drawCircle(mPointX, padding + mThumbRaidus, mThumbRaidus, mThumbPaint)
        drawThumb(canvas)
        canvas.restore()
    }

    override fun onSizeChanged(w : Int, h : Int, oldw : Int, oldh : Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The track's height comes from mProgressHeight, not from the view height.
        mBgRectF = RectF(padding, padding, w - padding, mProgressHeight - padding - dp2)
        // This always gives padding + mThumbRaidus, so the thumb starts at its left limit.
        mPointX = padding.coerceAtLeast(padding + mThumbRaidus)
        mPointX = minOf(width - mThumbRaidus - padding, mPointX)
        // Example: height 100, padding 12, dp2 6 gives (100 - 24 - 6) / 2 + 8 = 43.
        left = (height - padding * 2 - dp2) / 2 + 8f
        right = width - padding
        bottom = height - padding - dp2
        oval = RectF(padding, padding, bottom, bottom)
    }

    override fun onTouchEvent(event : MotionEvent) : Boolean {
        // Positions are recomputed only when x differs from the current thumb centre.
        if (mPointX != event.x) {
            mPointX = event.x
            mPointX = event.x.coerceAtLeast(mThumbRaidus + padding)
            mPointX = minOf(width - mThumbRaidus - padding, mPointX)
            mRealX = minOf(maxOf(0f, event.x), width.toFloat())
        }
        when (event.action) {
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                setProgress()
                invalidate()
            }
            MotionEvent.ACTION_CANCEL -> {
                setProgress()
                mThumbText = actionUpCallback.invoke(mCurrentProgress)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                setProgress()
                mThumbText = actionUpCallback.invoke(mCurrentProgress)
                invalidate()
            }
            else -> {
            }
        }
        // Consuming every event keeps the MOVE, UP and CANCEL events of the gesture coming to this
        // view.
        return true
    }

    override fun applySkin() {
        mBackgroundTintHelper.applySkin()

        // Only the two background colours are reloaded; the fill, text and thumb paints keep the
        // colours set earlier.
        mViewBackgroundPaint.color = SkinCompatResources.getColor(getContext(), R.color.bg_color2_novel)
        mBgPaint.color = SkinCompatResources.getColor(getContext(), R.color.capsule_bg_color_novel)
        invalidate()
    }

    /* 绘制左右两侧文字 */
    fun drawElementsText(canvas : Canvas) {
        // Labels are centred textGap thumb radii in from each side; e.g. radius 36 and gap 2 put
        // them 72 px inside the padding.
        if (mLeftText.length > 0) canvas.drawText(mLeftText, padding + mThumbRaidus * textGap,
                padding + mTextSize / 3 + mBgRectF!!.height() / 2, mTxtPaint)
        if (mRightText.length > 0) canvas.drawText(mRightText,
                width - padding - mThumbRaidus * textGap,
                padding + mTextSize / 3 + mBgRectF!!.height() / 2, mTxtPaint)
    }

    /**
     * Values outside [0, 1] are ignored. The work is posted, so width is read after layout; for
     * example, 0.5 on a 1000 px view puts the thumb at 500 before the clamps apply.
     */
    fun setProgressByOutSide(progress : Float, thumbText : String="") {
        // 必须进行验证一下 不符合就直接退出方法
        if (progress< 0f || progress > 1f) return
        post {
            hasInit = true
            mCurrentProgress = progress
            mPointX = maxOf(mCurrentProgress * width, mThumbRaidus + padding)
            mPointX = minOf(mPointX, width - mThumbRaidus - padding)
            // A thumbText passed in is used only in TEXT mode; in the other modes the current
            // thumb text is left as it is.
            if (showType == TEXT) mThumbText = thumbText
            invalidate()
        }
    }
}
