/*
 * Builds a Drawable from a decoded image: a ScaledImageInfo becomes a BitmapDrawable over its
 * bitmap, wrapped in an OrientedDrawable when its rotation angle or EXIF orientation calls for
 * turning, and any other image goes to the optional fallback factory. The work is bracketed by a
 * trace section while tracing is on.
 */
package app.image.drawable;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

import a8.ImageInfo;
import a8.ScaledImageInfo;
import j8.TraceUtils;
import v6.OrientedDrawable;
import y7.ImageSource;

@Nullsafe(Nullsafe.Mode.STRICT)
public class DefaultDrawableFactory implements ImageSource {

  private final Resources resources;
  @Nullable private final ImageSource fallbackFactory;

  public DefaultDrawableFactory(Resources resources, @Nullable ImageSource fallbackFactory) {
    this.resources = resources;
    this.fallbackFactory = fallbackFactory;
  }

  @Override
  public boolean canCreateDrawable(ImageInfo imageInfo) {
    // Accepts every image so it is always tried; types it cannot handle still yield null from
    // createDrawable when no fallback takes them.
    return true;
  }

  public static boolean isRotatedOrScaled(ScaledImageInfo imageInfo) {
    // EXIF orientation 1 means upright and 0 means unset, so any other value needs the oriented
    // wrapper.
    return !(imageInfo.getExifOrientation() == 1 || imageInfo.getExifOrientation() == 0);
  }

  public static boolean hasBorderOrRadius(ScaledImageInfo imageInfo) {
    // Angles 0 and -1 leave the bitmap as it is; any other angle, e.g. 90, returns true and forces
    // the wrapper.
    return !(imageInfo.getRotationAngle() == 0 || imageInfo.getRotationAngle() == -1);
  }

  @Nullable
  @Override
  public Drawable createDrawable(ImageInfo imageInfo) {
    try {
      if (TraceUtils.isTracing()) {
        TraceUtils.beginSection("DefaultDrawableFactory#createDrawable");
      }
      if (imageInfo instanceof ScaledImageInfo) {
        ScaledImageInfo scaledImageInfo = (ScaledImageInfo) imageInfo;
        BitmapDrawable bitmapDrawable =
            new BitmapDrawable(this.resources, scaledImageInfo.getBitmap());
        if (hasBorderOrRadius(scaledImageInfo) || isRotatedOrScaled(scaledImageInfo)) {
          return new OrientedDrawable(
              bitmapDrawable, scaledImageInfo.getRotationAngle(), scaledImageInfo.getExifOrientation());
        } else {
          return bitmapDrawable;
        }
      } else if (fallbackFactory != null && fallbackFactory.canCreateDrawable(imageInfo)) {
        return fallbackFactory.createDrawable(imageInfo);
      } else {
        return null;
      }
    } finally {
      if (TraceUtils.isTracing()) {
        TraceUtils.endSection();
      }
    }
  }
}
