/*
 * Background drawable that paints one rounded rectangle twice: first with a shadow-layer paint,
 * then with the solid background paint on top. setBounds stores a rectangle inset by the blur and
 * shifted against the shadow offset, so the blurred shadow fits inside the bounds. setBounds must
 * run before draw, since draw reads that rectangle.
 */
package com.kwai.theater.framework.popup.snackbar;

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

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

/**
 * SnackBar 阴影/纯色 背景。
 */
@API(level = APIAccessLevel.PUBLIC)
public class SnackBarDrawable extends Drawable {
    /**
     * Shape selectors: a fixed corner radius from the constructor, or a radius recomputed as half
     * the current height (pill shape).
     */
    public final static int SHAPE_ROUNDED_RECT = 1;
    public final static int SHAPE_ROUNDED_RECT_CORNER_HALF_HEIGHT = 2;

    private RectF mRect;

    private int mShapeRadius;
    private int mShadowBlur;
    private int mOffsetX;
    private int mOffsetY;

    private Paint mShadowPaint;
    private Paint mBgPaint;
    private int mShape;

    public SnackBarDrawable(int shape, int shapeRadius, int bgColor, int shadowColor,
                                int shadowAlpha, int shadowBlur, int offsetX, int offsetY) {
        super();
        mShape = shape;
        mShapeRadius = shapeRadius;
        mShadowBlur = shadowBlur;
        mOffsetX = offsetX;
        mOffsetY = offsetY;

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setShadowLayer(shadowBlur, offsetX, offsetY, shadowColor);
        // Set after the shadow layer so only the paint's alpha changes and its colour stays as is.
        mShadowPaint.setAlpha(shadowAlpha);
        mShadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(bgColor);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // This overwrites mShapeRadius on every draw. For example, bounds 100 high with blur 10
        // give a rect height of 80, so the radius becomes 40.
        if (mShape == SHAPE_ROUNDED_RECT_CORNER_HALF_HEIGHT) {
            mShapeRadius = (int) mRect.height() / 2;
        }

        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mBgPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the shadow paint is affected; the background colour keeps its own alpha.
        // setColorFilter below follows the same rule.
        mShadowPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // For example, bounds 0..200 wide with blur 12 and offsetX 4 give left 0+12-4=8 and right
        // 200-12-4=184, which leaves room for the shadow drawn 4px to the right.
        mRect = new RectF(left + mShadowBlur - mOffsetX, top + mShadowBlur - mOffsetY,
                right - mShadowBlur - mOffsetX, bottom - mShadowBlur - mOffsetY);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mShadowPaint.setColorFilter(colorFilter);
    }
}
