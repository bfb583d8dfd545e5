package com.kwai.theater.component.base.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.kwad.sdk.glide.load.Transformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds an image's corners with the given radius and draws a border of the given width and
 * colour along the rounded edge (pixels; the cover cards of the end-of-drama recommendation).
 */
public class RoundedCornersWithBorder extends BitmapTransformation implements Transformation<Bitmap> {

    private static final byte[] ID_BYTES =
            "com.kwai.theater.component.base.widget.RoundedCornersWithBorder".getBytes(StandardCharsets.UTF_8);

    private final int mRadius;
    private final int mBorderWidth;
    private final int mBorderColor;

    public RoundedCornersWithBorder(int radius, int borderWidth, int borderColor) {
        mRadius = radius;
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap rounded = mRadius > 0 ? TransformationUtils.roundedCorners(pool, toTransform, mRadius) : toTransform;
        if (mBorderWidth <= 0) {
            return rounded;
        }
        Bitmap result = rounded.isMutable() ? rounded : rounded.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mBorderWidth);
        paint.setColor(mBorderColor);
        // The stroke is centred on its path: inset by half the width so all of it lies inside.
        float inset = mBorderWidth / 2f;
        RectF rect = new RectF(inset, inset, result.getWidth() - inset, result.getHeight() - inset);
        new Canvas(result).drawRoundRect(rect, mRadius, mRadius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersWithBorder)) {
            return false;
        }
        RoundedCornersWithBorder other = (RoundedCornersWithBorder) o;
        return other.mRadius == mRadius && other.mBorderWidth == mBorderWidth && other.mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        return ((31 * RoundedCornersWithBorder.class.getName().hashCode() + mRadius) * 31 + mBorderWidth) * 31 + mBorderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(12).putInt(mRadius).putInt(mBorderWidth).putInt(mBorderColor).array());
    }
}
