package com.kwai.theater.component.slide.detail.danmaku.view.fasttext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * The bullet comments' light text view: a plain View that lays its text out once in a StaticLayout
 * and draws it, without TextView's machinery. The measured size is the text's (plus padding) within
 * the specs, through getMeasuredWidth/getMeasuredHeight(widthSpec, heightSpec) so that subclasses can
 * adjust it; the text sits in the padded box by its gravity.
 */
public class FastTextView extends View {
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private CharSequence mText = "";
    private int mGravity = Gravity.TOP | Gravity.START;
    private int mMaxLines = Integer.MAX_VALUE;
    private Layout mLayout;
    /** The text's measured width, -1 until measured (or the text changes); kept with the paint values it was measured for. */
    private int mDesiredWidth = -1;
    private float mMeasuredTextSize;
    private float mMeasuredScaleX;
    private float mMeasuredLetterSpacing;
    private int mMeasuredFlags;
    private Typeface mMeasuredTypeface;

    public FastTextView(Context context) {
        this(context, null);
    }

    public FastTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.density = getResources().getDisplayMetrics().density;
        setTextSize(14f, TypedValue.COMPLEX_UNIT_SP);
    }

    public TextPaint getPaint() {
        return mPaint;
    }

    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence text) {
        mText = text == null ? "" : text;
        textChanged();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public float getTextSize() {
        return mPaint.getTextSize();
    }

    /** The size in scaled pixels. */
    public void setTextSize(float size) {
        setTextSize(size, TypedValue.COMPLEX_UNIT_SP);
    }

    /** The size in the given unit (a TypedValue.COMPLEX_UNIT_*). */
    public void setTextSize(float size, int unit) {
        mPaint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        textChanged();
    }

    public int getGravity() {
        return mGravity;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        invalidate();
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        textChanged();
    }

    private void textChanged() {
        mLayout = null;
        mDesiredWidth = -1;
        requestLayout();
        invalidate();
    }

    private Layout makeLayout(int textWidth) {
        int width = Math.max(0, textWidth);
        if (mLayout == null || mLayout.getWidth() != width) {
            mLayout = StaticLayout.Builder.obtain(mText, 0, mText.length(), mPaint, width)
                    .setMaxLines(mMaxLines)
                    .setEllipsize(mMaxLines == Integer.MAX_VALUE ? null : TextUtils.TruncateAt.END)
                    .setIncludePad(true)
                    .build();
        }
        return mLayout;
    }

    /**
     * The text's own width, measured again only when the text or a paint value that sets it has
     * changed since the last time (onDraw asks on every frame, twice under the stroke view).
     */
    private int desiredTextWidth() {
        if (mDesiredWidth < 0 || mMeasuredTextSize != mPaint.getTextSize()
                || mMeasuredScaleX != mPaint.getTextScaleX() || mMeasuredLetterSpacing != mPaint.getLetterSpacing()
                || mMeasuredFlags != mPaint.getFlags() || mMeasuredTypeface != mPaint.getTypeface()) {
            mMeasuredTextSize = mPaint.getTextSize();
            mMeasuredScaleX = mPaint.getTextScaleX();
            mMeasuredLetterSpacing = mPaint.getLetterSpacing();
            mMeasuredFlags = mPaint.getFlags();
            mMeasuredTypeface = mPaint.getTypeface();
            mDesiredWidth = (int) Math.ceil(Layout.getDesiredWidth(mText, mPaint));
            mLayout = null;
        }
        return mDesiredWidth;
    }

    /** The width for these specs: the text's own width plus padding, held to an exact or most size. */
    public int getMeasuredWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        int width = desiredTextWidth() + getPaddingLeft() + getPaddingRight();
        return mode == MeasureSpec.AT_MOST ? Math.min(width, size) : width;
    }

    /** The height for these specs: the laid-out lines plus padding, held to an exact or most size. */
    public int getMeasuredHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        int textWidth = getMeasuredWidth(widthMeasureSpec, heightMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = makeLayout(textWidth).getHeight() + getPaddingTop() + getPaddingBottom();
        return mode == MeasureSpec.AT_MOST ? Math.min(height, size) : height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getMeasuredWidth(widthMeasureSpec, heightMeasureSpec),
                getMeasuredHeight(widthMeasureSpec, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int boxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int boxHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        Layout layout = makeLayout(Math.min(boxWidth, desiredTextWidth()));
        int dx;
        switch (Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                dx = (boxWidth - layout.getWidth()) / 2;
                break;
            case Gravity.RIGHT:
                dx = boxWidth - layout.getWidth();
                break;
            default:
                dx = 0;
        }
        int dy;
        switch (mGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                dy = (boxHeight - layout.getHeight()) / 2;
                break;
            case Gravity.BOTTOM:
                dy = boxHeight - layout.getHeight();
                break;
            default:
                dy = 0;
        }
        canvas.save();
        canvas.translate(getPaddingLeft() + dx, getPaddingTop() + dy);
        layout.draw(canvas);
        canvas.restore();
    }
}
