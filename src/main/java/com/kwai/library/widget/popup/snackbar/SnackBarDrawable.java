/*
 * Paints a rounded rectangle with a blurred drop shadow behind it, for use as a snack bar
 * backdrop. setBounds shrinks and shifts the painted rectangle so the shadow's blur and offset
 * stay inside the drawable's bounds, and draw paints the shadow pass and then the solid fill over
 * that same rectangle.
 */
package com.kwai.library.widget.popup.snackbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public class SnackBarDrawable extends Drawable {

    /**
     * Radius is recomputed as half the rectangle height on every draw, giving fully rounded ends;
     * SHAPE_ROUNDED_RECT or any other value keeps the constructor radius.
     */
    public static final int SHAPE_ROUNDED_RECT_CORNER_HALF_HEIGHT = 2;

    public static final int SHAPE_ROUNDED_RECT = 1;

    private Paint mShadowPaint;

    private Paint mBgPaint;

    private int mShape;

    private RectF mRect;

    private int mShapeRadius;

    private int mShadowBlur;

    private int mOffsetX;

    private int mOffsetY;


    /**
     * blurRadius and the offsets feed both the shadow layer and the inset in setBounds, so the
     * drawable's bounds must leave room for them.
     */
    public SnackBarDrawable(int shape, int shapeRadius, int bgColor, int shadowColor, int shadowAlpha, int blurRadius, int offsetX, int offsetY) {
        if (PatchProxy.isSupport(SnackBarDrawable.class) && PatchProxy.applyVoid(new Object[]{shape, shapeRadius, bgColor, shadowColor, shadowAlpha, blurRadius, offsetX, offsetY}, this, SnackBarDrawable.class, "1")) {
            return;
        }
        mShape = shape;
        mShapeRadius = shapeRadius;
        mShadowBlur = blurRadius;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setShadowLayer(blurRadius, offsetX, offsetY, shadowColor);
        mShadowPaint.setAlpha(shadowAlpha);
        PorterDuffXfermode dstATop = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        mShadowPaint.setXfermode(dstATop);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(bgColor);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        if (PatchProxy.applyVoidOneRefs(canvas, this, SnackBarDrawable.class, "3")) {
            return;
        }
        // Integer division after the cast: a 45-pixel-high rectangle gives radius 22.
        if (mShape == SHAPE_ROUNDED_RECT_CORNER_HALF_HEIGHT) {
            mShapeRadius = (int) (mRect.height()) / 2;
        }
        // mRect is created only in setBounds, so bounds must be set before the first draw; the
        // fill is painted after the shadow and covers it inside the shape.
        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mBgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (PatchProxy.applyVoidInt(SnackBarDrawable.class, "4", this, alpha)) {
            return;
        }
        // Only the shadow paint changes; the fill keeps the alpha of its own color.
        mShadowPaint.setAlpha(alpha);
    }


    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(SnackBarDrawable.class) && PatchProxy.applyVoidFourRefs(left, top, right, bottom, this, SnackBarDrawable.class, "2")) {
            return;
        }
        super.setBounds(left, top, right, bottom);
        // Example: bounds 0,0,200,60 with blur 8, offsetX 0, offsetY 4 give rect 8,4,192,48; the
        // shadow, shifted down 4 and blurred 8, then reaches from 0 to exactly 60.
        mRect = new RectF(left + mShadowBlur - mOffsetX, top + mShadowBlur - mOffsetY, right - mShadowBlur - mOffsetX, bottom - mShadowBlur - mOffsetY);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (PatchProxy.applyVoidOneRefs(colorFilter, this, SnackBarDrawable.class, "5")) {
            return;
        }
        // As with setAlpha, the filter affects the shadow only, not the background fill.
        mShadowPaint.setColorFilter(colorFilter);
    }


    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
