/*
 * Holds a snapshot of a Lottie composition, filled by LottieMemoryMonitor.buildResourceInfo, with
 * helpers that derive sizes from it. The reference fields start null, so these helpers throw
 * NullPointerException on an instance that was never filled.
 */
package lottie.bridge;

import android.graphics.Rect;
import android.os.Build;

import androidx.collection.SparseArrayCompat;

import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.FontCharacter;
import com.airbnb.lottie.model.layer.Layer;

import java.util.Collection;
import java.util.List;

public class LottieResourceInfo {

  /**
   * Set by LottieMemoryMonitor.logMemoryInfo once the resource line has been written.
   */
  public boolean logged = false;
  public float frameRate;
  public Rect bounds;
  public List<Layer> layers;
  public Collection<LottieImageAsset> images;
  public SparseArrayCompat<FontCharacter> characters;
  public Collection<Font> fonts;

  public long getBoundsArea() {
    // The long casts stop the product overflowing int; for example 512x512 gives 262144 / 1024 =
    // 256.
    return (long)bounds.width() * (long)bounds.height() / 1024;
  }

  public long getImageMemoryKb() {
    long memory = 0;
    for (LottieImageAsset image : images) {
      if (image.getBitmap() != null) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
          memory += image.getBitmap().getAllocationByteCount();
        } else {
          memory += image.getBitmap().getByteCount();
        }
      }
    }

    // Bytes are summed first and divided once, so two 1500-byte bitmaps give 3000 / 1024 = 2, not
    // 1 + 1.
    return memory / 1024;
  }

  public int getLayerCount() {
    return layers.size();
  }

  public int getCharacterCount() {
    return characters.size();
  }

}
