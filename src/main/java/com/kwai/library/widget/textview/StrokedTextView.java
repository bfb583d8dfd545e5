/*
 * Renders text with an outline by painting it into a cached bitmap that is copied to the canvas on
 * each draw. onSizeChanged creates the bitmap. Edits to the text, size or text color and every
 * invalidate() flag it for a rebuild, which onDraw performs lazily: drawables first, then an
 * outline pass and a fill pass at the same point. onMeasure widens unconstrained dimensions to
 * make room for the outline. With no bitmap, drawing is left to the superclass.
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
@Deprecated
public class StrokedTextView extends SizeAdjustableTextView {

    /**
     * Outline color. It starts transparent (0) unless the textStrokeColor attribute or
     * setStrokeColor supplies another; changing it does not flag a rebuild.
     */
    private int mStrokeColor;
    /**
     * Stroke thickness in pixels, defaulting to 2. It feeds the paint, the text placement and the
     * extra measured size.
     */
    private int mStrokeSize;

    /**
     * Set whenever the cached image may be out of date; onDraw clears it after repainting.
     */
    private boolean mUpdateCachedBitmap;

    /**
     * Offscreen image matching the view's size. It is null when the view has no area.
     */
    private Bitmap mCache;
    /**
     * Canvas that is bound to mCache just before each repaint.
     */
    private Canvas mCanvas;
    /**
     * Dedicated paint for the outline and fill passes, so the view's own text paint is left
     * unchanged.
     */
    private Paint mPaint;

    public StrokedTextView(Context context) {
        this(context, null);
    }

    public StrokedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If PatchProxy handles the construction, none of the setup below runs.
        if (PatchProxy.applyVoidObjectObjectInt(StrokedTextView.class, "1", this, context, attrs, defStyleAttr)) {
            return;
        }

        mStrokeColor = 0;
        mStrokeSize = 2;
        mCanvas = new Canvas();
        mPaint = new Paint();

        // Styled attributes replace the defaults when present; the array is recycled right after
        // use.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokedTextView);
        mStrokeColor = a.getColor(R.styleable.StrokedTextView_textStrokeColor, mStrokeColor);
        mStrokeSize = a.getDimensionPixelSize(R.styleable.StrokedTextView_textStrokeSize, mStrokeSize);
        a.recycle();

        mUpdateCachedBitmap = true;

        mPaint.setAntiAlias(true);
        mPaint.setTypeface(getTypeface());
        // With this style, a positive stroke width yields the outline and a zero width the plain
        // glyph body.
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
        if (PatchProxy.isSupport(StrokedTextView.class)
                && PatchProxy.applyVoidFourRefs(text, start, lengthBefore, lengthAfter, this, StrokedTextView.class, "2")) {
            return;
        }

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // New text flags the bitmap so onDraw repaints it.
        mUpdateCachedBitmap = true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(StrokedTextView.class)
                && PatchProxy.applyVoidFourRefs(w, h, oldw, oldh, this, StrokedTextView.class, "3")) {
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);

        // Only a positive width and height get a bitmap. Otherwise the cache is cleared, and
        // onDraw uses the default text drawing.
        if (w > 0 && h > 0) {
            mUpdateCachedBitmap = true;
            mCache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            mCache = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, StrokedTextView.class, "5")) {
            return;
        }

        if (mCache != null) {
            if (mUpdateCachedBitmap) {
                int w = getMeasuredWidth();
                int h = getMeasuredHeight();
                // Spans are lost here; only the string's characters are painted.
                String text = getText().toString();

                Rect bounds = new Rect();
                Paint p = getPaint();
                // Measured width padded by a stroke on both sides. Example: 80 px of text with
                // stroke 3 gives 86.
                int textWidth = (int) p.measureText(text) + mStrokeSize * 2;
                // The bounds of "x" give the x-height that centers the baseline.
                p.getTextBounds("x", 0, 1, bounds);

                mCanvas.setBitmap(mCache);

                // Wipes the old image to transparent before repainting.
                mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

                int x = getPaddingLeft(); //绘制drawables
                int y = getPaddingTop();
                // Every non-null compound drawable is drawn at its intrinsic size from the left
                // and top padding.
                for (Drawable drawable : getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setBounds(x, y, x + drawable.getIntrinsicWidth(), y + drawable.getIntrinsicHeight());
                        drawable.draw(mCanvas);
                    }
                }

                // Right-aligned start. Example: w 150, right padding 10, textWidth 86 and stroke 3
                // give x = 51.
                x = w - getPaddingRight() - textWidth - mStrokeSize; //绘制描边
                // Example: h 50, x-height 16 and stroke 3 give a baseline at 36.
                y = (h + bounds.height()) / 2 + mStrokeSize;
                mPaint.setStrokeWidth(mStrokeSize);
                mPaint.setColor(mStrokeColor);
                // The view's current text size is applied on each repaint.
                mPaint.setTextSize(getTextSize());
                mCanvas.drawText(text, x, y, mPaint);

                // The fill pass uses the text color for the current drawable state, or 0 if none
                // matches.
                mPaint.setStrokeWidth(0);
                ColorStateList textColors = getTextColors(); //绘制文本
                mPaint.setColor(textColors.getColorForState(getDrawableState(), 0));
                mCanvas.drawText(text, x, y, mPaint);

                mUpdateCachedBitmap = false;
            }
            // The cached image is drawn at the top-left corner on every frame, repainted or not.
            canvas.drawBitmap(mCache, 0, 0, null);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.applyVoidIntInt(StrokedTextView.class, "6", this, widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        // Exact specs are left as they are; other modes grow by four strokes. Example: a
        // wrap_content result of 90x30 with stroke 3 becomes 102x42.
        if (widthMode != MeasureSpec.EXACTLY) {
            measuredWidth += mStrokeSize * 4;
        }
        int measuredHeight = getMeasuredHeight();
        if (heightMode != MeasureSpec.EXACTLY) {
            measuredHeight += mStrokeSize * 4;
        }

        // Measured dimensions are replaced only when one of them changed.
        if (measuredWidth != getMeasuredWidth() || measuredHeight != getMeasuredHeight()) {
            super.setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    public void invalidate() {
        if (PatchProxy.applyVoid(this, StrokedTextView.class, "7")) {
            return;
        }
        super.invalidate();
        // Each invalidate through this override forces onDraw to repaint the bitmap.
        mUpdateCachedBitmap = true;
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        if (PatchProxy.applyVoidInt(StrokedTextView.class, "4", this, color)) {
            return;
        }
        super.setTextColor(color);
        mUpdateCachedBitmap = true;
    }

    @Override
    public void setTypeface(@Nullable Typeface tf) {
        if (PatchProxy.applyVoidOneRefs(tf, this, StrokedTextView.class, "8")) {
            return;
        }
        super.setTypeface(tf);
        // This check covers calls made before this constructor has created mPaint.
        if (mPaint != null) {
            mPaint.setTypeface(tf);
        }
    }

}
