/*
 * Draws notification badges in a View: a filled circle with an optional ring, a number on a
 * drawable background, or an unscaled bitmap, each switched on by its own bit in mFlags. The
 * constructor reads the XML attributes, builds the paints and then sets one starting bit: image if
 * imageSrc was given, otherwise number if numberText was given, otherwise dot. The public show and
 * hide methods change bits through setFlag, which asks for a redraw and a new layout only when the
 * bits really change. onMeasure runs the size helper for each set bit in the order dot, number,
 * image, and each helper writes into the shared mBadgePair, so a later helper overwrites an
 * earlier result. onDraw paints the set badges in the same order, and the number badge uses the
 * size left in mBadgePair.
 */
package com.kwai.library.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.velbeno.gifshow.util.CommonUtil;
import com.velbeno.utility.ViewUtil;

/**
 * 往Layout布局中添加元素, 能够绘制BADGE、数字等
 */
@SuppressLint("AppCompatCustomView")
public class KwaiBadgeView extends View {

    /**
     * Bit masks that can be combined in mFlags, so several badges can be on at once and are tested
     * independently.
     */
    private static final int FLAG_SHOW_BADGE_DOT = 0x01;
    private static final int FLAG_SHOW_BADGE_NUMBER = 0x02;
    private static final int FLAG_SHOW_BADGE_IMAGE = 0x04;

    /**
     * Fixed number-badge height of 16dp in pixels, before the vertical padding is added on both
     * sides.
     */
    private static final int NUMBER_VIEW_HEIGHT = CommonUtil.dip2px(16f);

    private static final int NUMBER_DRAWABLE_RES_ID = R.drawable.tab_badge_default;

    private int mFlags;

    private Paint mBadgePaint;
    /**
     * Size from the last measure pass; onMeasure reports it and drawBadgeNumber uses it as the
     * background bounds.
     */
    private ViewWhInfo mBadgePair;

    /**
     * Dot diameter in pixels, 7dp unless the diameter attribute overrides it.
     */
    private int mBadgeDiameter;
    private int mBadgeColor;
    private int mBadgeBorderColor;
    /**
     * Ring thickness; it is added on each side of the dot, so the dot view grows by twice this
     * value.
     */
    private int mBadgeBorderWidth;

    private Drawable mNumberDrawable;
    private Drawable mImageSrcDrawable;//绘制图片
    private TextPaint mNumberPaint;
    private String mNumberText;
    /**
     * Text width in whole pixels, set while measuring and used to center the text horizontally
     * when drawing.
     */
    private int mNumberWidth;

    // 用来绘制图片
    private Paint mNumberBgPaint;
    /**
     * Padding added on both sides of the number text, 3dp by default.
     */
    private int mNumberHorizontalPadding;
    private int mNumberVerticalPadding;
    private float mNumberTextSize;
    private int mNumberTextColor;
    /**
     * When true, the number badge is forced square however wide the text is.
     */
    private boolean mCircleBadgeBg;//背景是否为圆形

    public KwaiBadgeView(Context context) {
        this(context, null);
    }

    public KwaiBadgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run before initView, because initView copies mNumberTextColor into the text
     * paint. Without attrs, the color, text size and badge color stay at their field defaults of
     * 0.
     */
    public KwaiBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.applyVoidObjectObjectInt(KwaiBadgeView.class, "1", this, context, attrs, defStyleAttr)) {
            return;
        }
        mBadgePair = new ViewWhInfo();
        mBadgePaint = new Paint();
        mBadgeDiameter = CommonUtil.dip2px(7f);
        mNumberWidth = 0;
        mNumberHorizontalPadding = CommonUtil.dip2px(3f);
        mNumberVerticalPadding = 0;
        initAttrs(context, attrs);
        initView();

        // Only one bit is set here, and the image wins over the number, which wins over the dot.
        if (mImageSrcDrawable != null) {
            setFlag(FLAG_SHOW_BADGE_IMAGE, true);
        } else if (mNumberText != null) {
            setFlag(FLAG_SHOW_BADGE_NUMBER, true);
        } else {
            setFlag(FLAG_SHOW_BADGE_DOT, true);
        }
    }

    /**
     * Mutable width and height pair; its private constructor keeps creation inside KwaiBadgeView.
     */
    public static class ViewWhInfo {
        private ViewWhInfo() {
        }

        public int width;
        public int height;
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        if (PatchProxy.applyVoidTwoRefs(context, attrs, this, KwaiBadgeView.class, "2")) {
            return;
        }
        // With no attrs, every field keeps the default set in the constructor or its Java default.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KwaiBadgeView);
            mBadgeDiameter = typedArray.getDimensionPixelOffset(R.styleable.KwaiBadgeView_diameter, mBadgeDiameter);
            mBadgeBorderWidth = typedArray.getDimensionPixelOffset(R.styleable.KwaiBadgeView_borderWidth, 0);
            mBadgeBorderColor = typedArray.getColor(R.styleable.KwaiBadgeView_borderColor, getContext()
                    .getResources().getColor(R.color.badge_border_color));
            mNumberHorizontalPadding = typedArray.getDimensionPixelOffset(R.styleable.KwaiBadgeView_numberHorizontalPaddingBadge, mNumberHorizontalPadding);
            mNumberVerticalPadding = typedArray.getDimensionPixelOffset(R.styleable.KwaiBadgeView_numberVerticalPaddingBadge, mNumberVerticalPadding);
            mCircleBadgeBg = typedArray.getBoolean(R.styleable.KwaiBadgeView_circleNumberBgBadge, false);

            mImageSrcDrawable = typedArray.getDrawable(R.styleable.KwaiBadgeView_imageSrc);
            mNumberText = typedArray.getString(R.styleable.KwaiBadgeView_numberText);
            mNumberTextColor = typedArray.getColor(R.styleable.KwaiBadgeView_textColor, Color.WHITE);
            mBadgeColor = typedArray.getColor(R.styleable.KwaiBadgeView_badgeColor, getContext().getResources()
                    .getColor(R.color.badge_badge_color));
            // The value is read as a whole-pixel int and stored in a float; the fallback is 12dp.
            mNumberTextSize = typedArray.getDimensionPixelOffset(R.styleable.KwaiBadgeView_numberTextSize,
                    ViewUtil.dip2px(getContext(), 12f));

            typedArray.recycle();
        }
    }

    private void initView() {
        if (PatchProxy.applyVoid(this, KwaiBadgeView.class, "3")) {
            return;
        }
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mNumberPaint = new TextPaint();
        mNumberPaint.setAntiAlias(true);
        mNumberPaint.setColor(mNumberTextColor);

        mNumberBgPaint = new Paint();
        mNumberBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mNumberBgPaint.setFilterBitmap(true);

        mNumberBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mNumberBgPaint.setFilterBitmap(true);

        // Shared background for the number badge; its bounds are reset on every draw.
        mNumberDrawable = getResources().getDrawable(NUMBER_DRAWABLE_RES_ID);
        mNumberDrawable.setFilterBitmap(true);
    }

    public void showRedDotNotify() {
        if (PatchProxy.applyVoid(this, KwaiBadgeView.class, "4")) {
            return;
        }
        setFlag(FLAG_SHOW_BADGE_DOT, true);
    }

    public void hideRedDotNotify() {
        if (PatchProxy.applyVoid(this, KwaiBadgeView.class, "5")) {
            return;
        }
        setFlag(FLAG_SHOW_BADGE_DOT, false);
    }

    public void showNumberNotify() {
        if (PatchProxy.applyVoid(this, KwaiBadgeView.class, "6")) {
            return;
        }
        setFlag(FLAG_SHOW_BADGE_NUMBER, true);
    }

    public void hideNumberNotify() {
        if (PatchProxy.applyVoid(this, KwaiBadgeView.class, "7")) {
            return;
        }
        setFlag(FLAG_SHOW_BADGE_NUMBER, false);
    }

    public void showImageNotify() {
        if (PatchProxy.applyVoid(this, KwaiBadgeView.class, "8")) {
            return;
        }
        setFlag(FLAG_SHOW_BADGE_IMAGE, true);
    }

    public void hideImageNotify() {
        if (PatchProxy.applyVoid(this, KwaiBadgeView.class, "9")) {
            return;
        }
        setFlag(FLAG_SHOW_BADGE_IMAGE, false);
    }


    /**
     * Sets or clears one bit and compares it with the old value, so repeating a call does nothing.
     * For example, with mFlags 0x01, setFlag(0x02, true) gives 0x03 and triggers invalidate and
     * requestLayout; a second identical call changes nothing.
     */
    private void setFlag(int flag, boolean set) {
        if (PatchProxy.applyVoidIntBoolean(KwaiBadgeView.class, "10", this, flag, set)) {
            return;
        }
        int oldFlags = mFlags;
        if (set) {
            mFlags |= flag;
        } else {
            mFlags &= (~flag);
        }
        if (mFlags != oldFlags) {
            invalidate();
            requestLayout();
        }
    }

    /**
     * Checks only its own bit, so it can be true while other badges are also on.
     */
    public boolean redDotNotifyShowing() {
        return (mFlags & FLAG_SHOW_BADGE_DOT) == FLAG_SHOW_BADGE_DOT;
    }

    public boolean numberNotifyShowing() {
        return (mFlags & FLAG_SHOW_BADGE_NUMBER) == FLAG_SHOW_BADGE_NUMBER;
    }

    public boolean imageNotifyShowing() {
        return (mFlags & FLAG_SHOW_BADGE_IMAGE) == FLAG_SHOW_BADGE_IMAGE;
    }

    public void setNumberText(int number) {
        if (PatchProxy.applyVoidInt(KwaiBadgeView.class, "11", this, number)) {
            return;
        }
        // The int is turned into its decimal text, for example 5 becomes "5".
        setNumberText(String.valueOf(number));
    }

    public void setNumberText(String numberText) {
        if (PatchProxy.applyVoidOneRefs(numberText, this, KwaiBadgeView.class, "12")) {
            return;
        }
        // Null or empty text is ignored, so this cannot clear the number, and the same text again
        // does nothing. New text turns the number bit on without clearing the dot or image bits.
        if (!TextUtils.isEmpty(numberText) && !numberText.equals(mNumberText)) {
            mNumberText = numberText;
            setFlag(FLAG_SHOW_BADGE_NUMBER, true);
            invalidate();
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(KwaiBadgeView.class, "13", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        // super.onMeasure runs first so that getMeasuredWidth holds the parent's exact width when
        // the dot helper reads it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if ((mFlags & FLAG_SHOW_BADGE_DOT) == FLAG_SHOW_BADGE_DOT) {
            measureWhenDrawRedDot(widthMeasureSpec);
        }
        if ((mFlags & FLAG_SHOW_BADGE_NUMBER) == FLAG_SHOW_BADGE_NUMBER) {
            measureWhenDrawNumber();
        }
        if ((mFlags & FLAG_SHOW_BADGE_IMAGE) == FLAG_SHOW_BADGE_IMAGE) {
            measureWhenDrawBitmap();
        }
        // Replaces the size from super; if no helper wrote to mBadgePair, it keeps its previous
        // values, which start at 0 by 0.
        setMeasuredDimension(mBadgePair.width, mBadgePair.height);
    }

    private void measureWhenDrawRedDot(int widthMeasureSpec) {
        if (PatchProxy.applyVoidInt(KwaiBadgeView.class, "14", this, widthMeasureSpec)) {
            return;
        }
        // Unless the parent gives an exact width, the dot takes its diameter plus the ring on both
        // sides. For example, a 21px diameter with a 2px ring gives 25. Either way the height is
        // set equal to the width, so the view is square.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            if (mBadgeBorderWidth > 0) {
                mBadgePair.width = mBadgeDiameter + (mBadgeBorderWidth << 1);
            } else {
                mBadgePair.width = mBadgeDiameter;
            }
        } else {
            mBadgePair.width = getMeasuredWidth();
        }
        mBadgePair.height = mBadgePair.width;
    }

    private void measureWhenDrawNumber() {
        if (PatchProxy.applyVoid(this, KwaiBadgeView.class, "15")) {
            return;
        }
        if (mNumberText == null) {
            return;
        }

        mNumberPaint.setTextSize(mNumberTextSize);
        // The text size is applied here at every measure, which is how setNumberTextSize takes
        // effect.
        mNumberWidth = (int) Layout.getDesiredWidth(mNumberText, mNumberPaint);
        // Example at 3x density: text "99" 14px wide plus 9px padding on each side gives 32, and
        // the height is 48. Because 32 is less than 48, the width becomes 48. Short numbers get a
        // square badge and longer ones a wider pill.
        mBadgePair.width = mNumberWidth + mNumberHorizontalPadding * 2;
        mBadgePair.height = NUMBER_VIEW_HEIGHT + mNumberVerticalPadding * 2;

        if (mBadgePair.width < mBadgePair.height || mCircleBadgeBg) {
            mBadgePair.width = mBadgePair.height;
        }
    }

    private void measureWhenDrawBitmap() {
        if (PatchProxy.applyVoid(this, KwaiBadgeView.class, "16")) {
            return;
        }
        if (mImageSrcDrawable != null) {
            // Uses the image's intrinsic size, which matches the unscaled bitmap that drawBadgeSrc
            // draws at the top-left.
            mBadgePair.width = ((BitmapDrawable) mImageSrcDrawable).getIntrinsicWidth();
            mBadgePair.height = ((BitmapDrawable) mImageSrcDrawable).getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KwaiBadgeView.class, "17")) {
            return;
        }
        super.onDraw(canvas);

        // Badges are painted in the order dot, number, image, so a later one covers an earlier one
        // where they overlap.
        if ((mFlags & FLAG_SHOW_BADGE_DOT) == FLAG_SHOW_BADGE_DOT) {
            drawBadge(canvas);
        }

        if ((mFlags & FLAG_SHOW_BADGE_NUMBER) == FLAG_SHOW_BADGE_NUMBER) {
            drawBadgeNumber(canvas);
        }

        if ((mFlags & FLAG_SHOW_BADGE_IMAGE) == FLAG_SHOW_BADGE_IMAGE) {
            drawBadgeSrc(canvas);
        }
    }

    private void drawBadgeSrc(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KwaiBadgeView.class, "18")) {
            return;
        }
        if (mImageSrcDrawable == null) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) mImageSrcDrawable).getBitmap();
        // Draws at the origin with no scaling; the paint supplies the anti-alias, dither and
        // filtering flags.
        canvas.drawBitmap(bitmap, 0f, 0f, mNumberBgPaint);
    }

    private void drawBadgeNumber(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KwaiBadgeView.class, "19")) {
            return;
        }
        if (mNumberText == null) {
            return;
        }
        mNumberDrawable.setBounds(0, 0, mBadgePair.width, mBadgePair.height);
        mNumberDrawable.draw(canvas);
        Paint.FontMetrics fontMetrics = mNumberPaint.getFontMetrics();
        // x centers the text as (width - textWidth) / 2. The baseline y puts the middle of the
        // ascent and descent span at half the height, plus half the leading. For example, height
        // 48, ascent -34, descent 9 and leading 0 give (48 + 34 - 9) / 2 = 36.5.
        canvas.drawText(mNumberText, (mBadgePair.width - mNumberWidth) / 2f,
                (mBadgePair.height + Math.abs(fontMetrics.ascent) +
                        Math.abs(fontMetrics.leading) - Math.abs(fontMetrics.descent)) / 2f,
                mNumberPaint);
    }

    private void drawBadge(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KwaiBadgeView.class, "20")) {
            return;
        }
        // The dot is centered on the view's real size, not on mBadgePair.
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        float radius = mBadgeDiameter / 2f;
        // The ring is drawn as a larger circle first, and the fill drawn over it leaves a band
        // mBadgeBorderWidth wide.
        if (mBadgeBorderWidth > 0) {
            mBadgePaint.setColor(mBadgeBorderColor);
            canvas.drawCircle(x, y, radius + mBadgeBorderWidth, mBadgePaint);
        }
        mBadgePaint.setColor(mBadgeColor);
        canvas.drawCircle(x, y, radius, mBadgePaint);
    }

    public void setNumberTextSize(float textSize) {
        if (PatchProxy.applyVoidFloat(KwaiBadgeView.class, "21", this, textSize)) {
            return;
        }
        // Ignored while there is no number text or the size is unchanged; the new size is applied
        // at the next measure.
        if (!TextUtils.isEmpty(mNumberText) && mNumberTextSize != textSize) {
            mNumberTextSize = textSize;
            invalidate();
            requestLayout();
        }
    }
}
