/*
 * Blurs each bitmap by a fixed radius as a Glide BitmapTransformation, handing the pixel work to
 * BitmapBlurUtils. Glide caches transformed results, so equals, hashCode and updateDiskCacheKey
 * depend only on the class and the radius, making two instances with the same radius
 * interchangeable.
 */
package com.kwad.sdk.core.imageloader.impl;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.kwad.sdk.core.imageloader.utils.BitmapBlurUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Blurs bitmaps with a fixed radius. */
public class BlurBitmapTransformation extends BitmapTransformation {

  /**
   * Class-name bytes that open the disk cache key, keeping this transformation's entries apart
   * from others'.
   */
  public static final byte[] idBytes =
      "com.kwad.sdk.core.imageloader.impl.BlurBitmapTransformation"
          .getBytes(Charset.forName("UTF-8"));

  public final @IntRange(from = 1, to = 180) int radius;

  public BlurBitmapTransformation(int radius) {
    this.radius = radius;
  }

  @Override
  protected Bitmap transform(
      @NonNull BitmapPool pool,
      @NonNull Bitmap toTransform,
      int outWidth,
      int outHeight) {
    // The pool and target size go unused; the result depends only on the input bitmap and the
    // radius.
    return BitmapBlurUtils.blur(toTransform, radius, false);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    BlurBitmapTransformation that = (BlurBitmapTransformation) o;
    return radius == that.radius;
  }

  @Override
  public int hashCode() {
    // Mixes the radius into a fixed class constant, so equal radii give equal hashes, matching
    // equals.
    return Util.hashCode(Util.hashCode(-844489340), radius);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(idBytes);
    // Four big-endian bytes follow the class name; radius 25 adds 00 00 00 19, so each radius gets
    // its own cache entry.
    ByteBuffer radiusData = ByteBuffer.allocate(4).putInt(radius);
    messageDigest.update(radiusData.array());
  }
}
