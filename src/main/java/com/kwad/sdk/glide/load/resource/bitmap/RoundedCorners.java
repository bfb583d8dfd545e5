package com.kwad.sdk.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.kwad.sdk.glide.load.Transformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds the corners of an image with the given radius in pixels.
 */
public class RoundedCorners extends BitmapTransformation implements Transformation<Bitmap> {

    private static final byte[] ID_BYTES =
            "com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners".getBytes(StandardCharsets.UTF_8);

    private final int roundingRadius;

    public RoundedCorners(int roundingRadius) {
        if (roundingRadius <= 0) {
            throw new IllegalArgumentException("roundingRadius must be greater than 0.");
        }
        this.roundingRadius = roundingRadius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, roundingRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCorners && ((RoundedCorners) o).roundingRadius == roundingRadius;
    }

    @Override
    public int hashCode() {
        return 31 * RoundedCorners.class.getName().hashCode() + roundingRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(roundingRadius).array());
    }
}
