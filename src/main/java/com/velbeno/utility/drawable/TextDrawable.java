/*
 * Draws one line of text centred, and optionally rotated, over an optional background drawable.
 * Alpha, colour filter, level and state are forwarded between this drawable and that background.
 * The constructor makes this object the background's callback, so the background's invalidate and
 * schedule requests are relayed through this drawable to its own host. Intrinsic size comes from
 * the background; without one, the base Drawable values apply. Most methods first offer the call
 * to PatchProxy and return its result instead when the result is anything other than the
 * PatchProxyResult class.
 */
package com.velbeno.utility.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class TextDrawable extends Drawable implements Drawable.Callback, RecyclableDrawable {
    /**
     * Optional background. When null, only the text is drawn, and size, stateful, level and state
     * queries fall back to the base class.
     */
    private Drawable mBg;
    /**
     * A private paint owned by this drawable, so setAlpha and setColorFilter here change only this
     * copy.
     */
    private TextPaint mPaint;
    private CharSequence mText;
    /**
     * Rotation in degrees about the centre of the bounds. Magnitudes within 0.0001 count as zero
     * and skip the rotate call.
     */
    private float mDegree;

    /**
     * Builds a default anti-aliased paint through the other constructor, then sets size and colour
     * on that copy.
     */
    public TextDrawable(Drawable bg, CharSequence text, float degree, float textSize, int textColor) {
        this(bg, text, null, degree);
        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);
    }

    public TextDrawable(Drawable bg, CharSequence text, TextPaint paint, float degree) {
        if (PatchProxy.isSupport(TextDrawable.class)
                && PatchProxy.applyVoidFourRefs(bg, text, paint, degree, this, TextDrawable.class, "1")) {
            return;
        }
        mBg = bg;
        mText = text;
        // Copies a caller's paint through the TextPaint copy constructor, so later changes here
        // never reach the caller's paint.
        mPaint = paint == null ? new TextPaint(Paint.ANTI_ALIAS_FLAG) : new TextPaint(paint);
        // Centre alignment makes the x passed to drawText the horizontal middle of the text.
        mPaint.setTextAlign(Paint.Align.CENTER);
        mDegree = degree;
        // Registering as callback routes the background's invalidations here. Copying its level
        // and state starts both drawables in sync.
        if (mBg != null) {
            mBg.setCallback(this);
            setLevel(mBg.getLevel());
            setState(mBg.getState());
        }
    }

    /**
     * Only the background is recycled, and only when it supports recycling; the text and paint
     * hold nothing to release.
     */
    @Override
    public void recycle() {
        if (PatchProxy.applyVoid(this, TextDrawable.class, "13")) {
            return;
        }
        if (mBg instanceof RecyclableDrawable) {
            ((RecyclableDrawable)mBg).recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, TextDrawable.class, "7")) {
            return;
        }
        Rect rect = getBounds();
        if (mBg != null) {
            // The background is resized to the current bounds on every draw, then painted first so
            // the text lands on top.
            mBg.setBounds(rect);
            mBg.draw(canvas);
        }
        // Saving before the optional rotation lets restore undo it, so the rotation does not carry
        // over to later drawing on this canvas.
        canvas.save();
        if (mDegree > 0.0001f || mDegree < -0.0001f) {
            canvas.rotate(mDegree, rect.exactCenterX(), rect.exactCenterY());
        }
        // Ascent is negative and descent positive, so their mean is the offset from the baseline
        // to the middle of the glyphs. For example, ascent -28 and descent 8 give -10, which puts
        // the baseline 10 px below the centre.
        float offset = (mPaint.descent() + mPaint.ascent()) / 2f;
        canvas.drawText(mText, 0, mText.length(), rect.exactCenterX(), rect.exactCenterY() - offset, mPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (PatchProxy.applyVoidInt(TextDrawable.class, "8", this, alpha)) {
            return;
        }
        mPaint.setAlpha(alpha);

        if (mBg != null) {
            mBg.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (PatchProxy.applyVoidOneRefs(cf, this, TextDrawable.class, "9")) {
            return;
        }
        mPaint.setColorFilter(cf);

        if (mBg != null) {
            mBg.setColorFilter(cf);
        }
    }

    /**
     * Always reported as translucent, whatever the background's own opacity.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        Object result = PatchProxy.apply(this, TextDrawable.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mBg == null ? super.getIntrinsicWidth() : mBg.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        Object result = PatchProxy.apply(this, TextDrawable.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return mBg == null ? super.getIntrinsicHeight() : mBg.getIntrinsicHeight();
    }

    /**
     * Stateful if either the base class or the background is.
     */
    @Override
    public boolean isStateful() {
        Object result = PatchProxy.apply(this, TextDrawable.class, "4");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return mBg == null ? super.isStateful() : super.isStateful() || mBg.isStateful();
    }

    /**
     * With a background, the level is forwarded, the drawable is redrawn and a change is reported
     * every time. Without one, the base result is returned.
     */
    @Override
    public boolean onLevelChange(int level) {
        Object result = PatchProxy.applyInt(TextDrawable.class, "3", this, level);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (mBg == null) {
            return super.onLevelChange(level);
        }
        super.onLevelChange(level);
        mBg.setLevel(level);
        invalidateSelf();
        return true;
    }

    /**
     * Same pattern as onLevelChange: with a background, every state change is forwarded, redrawn
     * and reported as a change.
     */
    @Override
    public boolean onStateChange(int[] state) {
        Object result = PatchProxy.applyOneRefs(state, this, TextDrawable.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (mBg == null) {
            return super.onStateChange(state);
        }
        super.onStateChange(state);
        mBg.setState(state);
        invalidateSelf();
        return true;
    }

    /**
     * Any child invalidation becomes an invalidation of this drawable; the caller is not checked.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        if (PatchProxy.applyVoidOneRefs(who, this, TextDrawable.class, "10")) {
            return;
        }
        invalidateSelf();
    }

    /**
     * Only the background's scheduling requests are relayed to the host; requests from any other
     * drawable are ignored.
     */
    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (PatchProxy.applyVoidObjectObjectLong(TextDrawable.class, "11", this, who, what, when)) {
            return;
        }
        if (who == mBg) {
            scheduleSelf(what, when);
        }
    }

    /**
     * As with scheduling, only the background's runnables are unscheduled.
     */
    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (PatchProxy.applyVoidTwoRefs(who, what, this, TextDrawable.class, "12")) {
            return;
        }
        if (who == mBg) {
            unscheduleSelf(what);
        }
    }
}
