/*
 * Draws outlined text into an offscreen bitmap the size of the view and copies that bitmap to the
 * screen on each draw. onSizeChanged allocates the cache. Text changes, resizes, setTextColor and
 * every call to invalidate() mark it stale. onDraw rebuilds it only while it is stale: compound
 * drawables first, then the text twice at one origin, once stroked in the outline color and once
 * in the current text color. onMeasure adds four stroke widths to each wrapped dimension, and a
 * zero-sized view falls back to the superclass drawing.
 */
package com.kwai.library.widget.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;

/**
 * 有描边效果的 TextView
 */
public class KwaiStrokeTextView extends KwaiBaseTextView {

    /**
     * Outline color. It starts at 0, a fully transparent ARGB value, unless the textStrokeColor
     * attribute or setStrokeColor supplies another.
     */
    private int mStrokeColor;
    /**
     * Outline width in pixels, default 2. It is used as the paint stroke width, as margin in the
     * text width and position, and four times over in onMeasure.
     */
    private int mStrokeSize;

    /**
     * True when mCache no longer matches the text, size or color and must be redrawn on the next
     * onDraw.
     */
    private boolean mUpdateCachedBitmap;

    /**
     * ARGB_8888 bitmap with the view's size. It is null while either dimension is zero, which
     * sends onDraw down the superclass path.
     */
    private Bitmap mCache;
    /**
     * Canvas that is reused for each rebuild; it is pointed at mCache before drawing.
     */
    private Canvas mCanvas;
    /**
     * Separate paint for the outline and fill passes, so the view's own text paint keeps its
     * style.
     */
    private Paint mPaint;

    public KwaiStrokeTextView(Context context) {
        this(context, null);
    }

    public KwaiStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwaiStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When PatchProxy reports the call as handled, the rest of the constructor is skipped.
        if (PatchProxy.applyVoidObjectObjectInt(KwaiStrokeTextView.class, "1", this, context, attrs, defStyleAttr)) {
            return;
        }

        mStrokeColor = 0;
        mStrokeSize = 2;
        mCanvas = new Canvas();
        mPaint = new Paint();

        // Attribute values override the defaults above, and a missing attribute keeps 0 and 2. The
        // TypedArray is recycled as soon as both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokedTextView);
        mStrokeColor = a.getColor(R.styleable.StrokedTextView_textStrokeColor, mStrokeColor);
        mStrokeSize = a.getDimensionPixelSize(R.styleable.StrokedTextView_textStrokeSize, mStrokeSize);
        a.recycle();

        mUpdateCachedBitmap = true;

        mPaint.setAntiAlias(true);
        // Copies the typeface once here; later changes reach mPaint through setTypeface.
        mPaint.setTypeface(getTypeface());
        // FILL_AND_STROKE lets one paint serve both passes: with a stroke width it draws the
        // outline, and with width 0 it draws the body.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public void setStrokeSize(int strokeSize) {
        mStrokeSize = strokeSize;
    }

    public int getStrokeSize() {
        return mStrokeSize;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (PatchProxy.isSupport(KwaiStrokeTextView.class)
                && PatchProxy.applyVoidFourRefs(text, start, lengthBefore, lengthAfter, this, KwaiStrokeTextView.class, "2")) {
            return;
        }

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Marks the cache stale so the next onDraw renders the new string.
        mUpdateCachedBitmap = true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(KwaiStrokeTextView.class)
                && PatchProxy.applyVoidFourRefs(w, h, oldw, oldh, this, KwaiStrokeTextView.class, "3")) {
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);

        // A fresh bitmap is created for every non-empty size. A zero width or height drops the
        // cache instead of creating an empty bitmap.
        if (w > 0 && h > 0) {
            mUpdateCachedBitmap = true;
            mCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            mCache = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, KwaiStrokeTextView.class, "5")) {
            return;
        }

        if (mCache != null) {
            if (mUpdateCachedBitmap) {
                int w = getMeasuredWidth();
                int h = getMeasuredHeight();
                // Only the plain characters reach the bitmap; toString drops any spans.
                String text = getText().toString();

                Rect bounds = new Rect();
                Paint p = getPaint();
                // Text advance plus one stroke on each side. Example: 100 px of text with
                // mStrokeSize 2 gives 104.
                int textWidth = (int) p.measureText(text) + mStrokeSize * 2;
                // The height of a lowercase x is the vertical measure used to center the baseline.
                p.getTextBounds("x", 0, 1, bounds);
                mCanvas.setBitmap(mCache);
                // Clears the bitmap to transparent so the previous rendering does not show
                // through.
                mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                int x = getPaddingLeft(); //绘制drawables
                int y = getPaddingTop();
                // Each present compound drawable is drawn at its intrinsic size from the top-left
                // padding corner.
                for (Drawable drawable : getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setBounds(x, y, x + drawable.getIntrinsicWidth(), y + drawable.getIntrinsicHeight());
                        drawable.draw(mCanvas);
                    }
                }

                // Right-aligns the text. Example: w 200, no padding, textWidth 104 and stroke 2
                // give x = 94, so a 100 px advance ends at 194.
                x = w - getPaddingRight() - textWidth - mStrokeSize; //绘制描边
                // Puts the baseline half an x-height below center, plus one stroke. Example: h 60,
                // x-height 20 and stroke 2 give y = 42.
                y = (h + bounds.height()) / 2 + mStrokeSize;
                mPaint.setStrokeWidth(mStrokeSize);
                mPaint.setColor(mStrokeColor);
                // Copies the text size on every rebuild so mPaint follows size changes on the
                // view.
                mPaint.setTextSize(getTextSize());
                mCanvas.drawText(text, x, y, mPaint);

                // Second pass at the same origin with stroke width 0, in the text color for the
                // current drawable state; 0 is used when no color matches.
                mPaint.setStrokeWidth(0);
                ColorStateList textColors = getTextColors(); //绘制文本
                mPaint.setColor(textColors.getColorForState(getDrawableState(), 0));
                mCanvas.drawText(text, x, y, mPaint);

                mUpdateCachedBitmap = false;
            }
            // Whether or not it was rebuilt, the cached bitmap is drawn at the top-left corner.
            canvas.drawBitmap(mCache, 0, 0, null);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(KwaiStrokeTextView.class, "6", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        // Only dimensions not fixed by an EXACTLY spec grow. Example: a wrap_content measurement
        // of 100x40 with stroke 2 becomes 108x48.
        if (widthMode != MeasureSpec.EXACTLY) {
            measuredWidth += mStrokeSize * 4;
        }
        int measuredHeight = getMeasuredHeight();
        if (heightMode != MeasureSpec.EXACTLY) {
            measuredHeight += mStrokeSize * 4;
        }

        // setMeasuredDimension runs a second time only when a dimension actually changed.
        if (measuredWidth != getMeasuredWidth() || measuredHeight != getMeasuredHeight()) {
            super.setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    public void invalidate() {
        if (PatchProxy.applyVoid(this, KwaiStrokeTextView.class, "7")) {
            return;
        }
        super.invalidate();
        // Every call through this override marks the cache stale, so each invalidate leads to a
        // full rebuild in onDraw.
        mUpdateCachedBitmap = true;
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        if (PatchProxy.applyVoidInt(KwaiStrokeTextView.class, "4", this, color)) {
            return;
        }
        super.setTextColor(color);
        mUpdateCachedBitmap = true;
    }

    @Override
    public void setTypeface(@Nullable Typeface tf) {
        if (PatchProxy.applyVoidOneRefs(tf, this, KwaiStrokeTextView.class, "8")) {
            return;
        }
        super.setTypeface(tf);
        // mPaint stays null until this class's constructor assigns it. Until then, calls only
        // update the superclass.
        if (mPaint != null) {
            mPaint.setTypeface(tf);
        }
    }

}
