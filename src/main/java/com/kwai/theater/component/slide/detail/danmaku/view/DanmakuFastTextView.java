/*
 * Adds a text shadow to the fast text view whose radius and offsets also widen the padding offsets
 * and the drawing clip, so the shadow is not cut at the view's edges. setShadowLayer is the only
 * writer of the four shadow fields, and the offset getters, isPaddingOffsetRequired and onDraw all
 * read them, so a shadow set on the paint directly would be clipped. Measured sizes are raised to
 * the view's minimums, and TextView-style setters are mapped onto the parent's API.
 */
package com.kwai.theater.component.slide.detail.danmaku.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.danmaku.view.fasttext.FastTextView;

@SuppressLint({"AppCompatCustomView"})
public class DanmakuFastTextView extends FastTextView {
    // These mirror the paint's shadow layer; all start at zero, meaning no shadow and no extra
    // offsets.
    private int mShadowColor;
    private float mShadowDx;
    private float mShadowDy;
    private float mShadowRadius;

    public DanmakuFastTextView(Context context) {
        this(context, null);
    }

    // Extends the bottom by the shadow's downward reach: radius 4 and dy 3 give max(0, 7) = 7,
    // while a shadow reaching only upward gives 0; the int cast drops any fraction.
    @Override
    public int getBottomPaddingOffset() {
        Object result = PatchProxy.apply(this, DanmakuFastTextView.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return (int) Math.max(0.0f, this.mShadowDy + this.mShadowRadius);
    }

    // Negative when the shadow reaches left of the text: radius 4 and dx 2 give min(0, -2) = -2,
    // and a value of -2.5 becomes -2 after the cast.
    @Override
    public int getLeftPaddingOffset() {
        Object result = PatchProxy.apply(this, DanmakuFastTextView.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return (int) Math.min(0.0f, this.mShadowDx - this.mShadowRadius);
    }

    // Raises the parent's measured height to getMinimumHeight when a positive minimum is set and
    // the text is shorter: minimum 40 with measured 32 yields 40, while minimum 0 leaves 32.
    @Override
    public int getMeasuredHeight(int widthMeasureSpec, int heightMeasureSpec) {
        Object result = PatchProxy.applyIntInt(DanmakuFastTextView.class, "9", this, widthMeasureSpec, heightMeasureSpec);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        int measuredHeight = super.getMeasuredHeight(widthMeasureSpec, heightMeasureSpec);
        return (getMinimumHeight() <= 0 || measuredHeight >= getMinimumHeight()) ? measuredHeight : getMinimumHeight();
    }

    @Override
    public int getMeasuredWidth(int widthMeasureSpec, int heightMeasureSpec) {
        Object result = PatchProxy.applyIntInt(DanmakuFastTextView.class, "8", this, widthMeasureSpec, heightMeasureSpec);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        int measuredWidth = super.getMeasuredWidth(widthMeasureSpec, heightMeasureSpec);
        return (getMinimumWidth() <= 0 || measuredWidth >= getMinimumWidth()) ? measuredWidth : getMinimumWidth();
    }

    @Override
    public int getRightPaddingOffset() {
        Object result = PatchProxy.apply(this, DanmakuFastTextView.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return (int) Math.max(0.0f, this.mShadowDx + this.mShadowRadius);
    }

    @ColorInt
    public int getShadowColor() {
        return this.mShadowColor;
    }

    public float getShadowDx() {
        return this.mShadowDx;
    }

    public float getShadowDy() {
        return this.mShadowDy;
    }

    public float getShadowRadius() {
        return this.mShadowRadius;
    }

    @Override
    public int getTopPaddingOffset() {
        Object result = PatchProxy.apply(this, DanmakuFastTextView.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return (int) Math.min(0.0f, this.mShadowDy - this.mShadowRadius);
    }

    // Offsets are reported as needed only while the shadow radius is nonzero; radius 0 turns them
    // off even if dx or dy are nonzero.
    @Override
    public boolean isPaddingOffsetRequired() {
        return this.mShadowRadius != 0.0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, DanmakuFastTextView.class, "7")) {
            return;
        }
        // The clip starts from the view's size minus left, right and bottom padding, but from 0 at
        // the top, so top padding is not clipped away.
        float paddingLeft = getPaddingLeft();
        float right = (getRight() - getLeft()) - getPaddingRight();
        float bottom = (getBottom() - getTop()) - getPaddingBottom();
        float shadowRadius = this.mShadowRadius;
        float top = 0.0f;
        // Extend the clip area so the shadow is not cut off
        if (shadowRadius != 0.0f) {
            // Each edge moves out by the same amounts the offset getters return, kept as floats
            // here without the int cast.
            paddingLeft += Math.min(0.0f, this.mShadowDx - shadowRadius);
            right += Math.max(0.0f, this.mShadowDx + this.mShadowRadius);
            top = 0.0f + Math.min(0.0f, this.mShadowDy - this.mShadowRadius);
            bottom += Math.max(0.0f, this.mShadowDy + this.mShadowRadius);
        }
        canvas.clipRect(paddingLeft, top, right, bottom);
        super.onDraw(canvas);
    }

    public void setMinWidth(int minWidth) {
        if (PatchProxy.applyVoidInt(DanmakuFastTextView.class, "2", this, minWidth)) {
            return;
        }
        setMinimumWidth(minWidth);
    }

    // Applies the shadow to the paint, records the same values for the offset and clip math, then
    // invalidates to redraw.
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        if (PatchProxy.isSupport(DanmakuFastTextView.class) && PatchProxy.applyVoidFourRefs(Float.valueOf(radius), Float.valueOf(dx), Float.valueOf(dy), Integer.valueOf(color), this, DanmakuFastTextView.class, "1")) {
            return;
        }
        getPaint().setShadowLayer(radius, dx, dy, color);
        this.mShadowRadius = radius;
        this.mShadowDx = dx;
        this.mShadowDy = dy;
        this.mShadowColor = color;
        invalidate();
    }

    // Passing false does nothing, so it does not undo an earlier maximum line count.
    public void setSingleLine(boolean singleLine) {
        if (PatchProxy.applyVoidBoolean(DanmakuFastTextView.class, "11", this, singleLine)) {
            return;
        }
        if (singleLine) {
            setMaxLines(1);
        }
    }

    public void setText(int resId) {
        if (PatchProxy.applyVoidInt(DanmakuFastTextView.class, "10", this, resId)) {
            return;
        }
        super.setText(getResources().getText(resId));
    }

    // Takes unit first but passes size first to the parent's setTextSize, so the argument order
    // differs between the two.
    public void setTextSize(int unit, float size) {
        if (PatchProxy.isSupport(DanmakuFastTextView.class) && PatchProxy.applyVoidTwoRefs(Integer.valueOf(unit), Float.valueOf(size), this, DanmakuFastTextView.class, "12")) {
            return;
        }
        super.setTextSize(size, unit);
    }

    // Sets the typeface on the paint only and returns what Paint.setTypeface returns, which is the
    // typeface passed in.
    public Typeface setTypeface(Typeface typeface) {
        Object result = PatchProxy.applyOneRefs(typeface, this, DanmakuFastTextView.class, "14");
        return result != PatchProxyResult.class ? (Typeface) result : getPaint().setTypeface(typeface);
    }

    public DanmakuFastTextView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void setTextSize(int unit, int size) {
        if (PatchProxy.applyVoidIntInt(DanmakuFastTextView.class, "13", this, unit, size)) {
            return;
        }
        super.setTextSize(size, unit);
    }

    public DanmakuFastTextView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
