/*
 * Collects resource details from a Lottie view's composition and writes them, with per-view
 * drawing statistics, to the app log. buildResourceInfo takes a snapshot of the composition's data
 * into a LottieResourceInfo. logMemoryInfo formats that snapshot once, marking it as logged so
 * later calls skip it, but logs the BoundsRecord part on every call that passes a record.
 * getProfileDisplayList2 supplies that record only for the profiling view subclass.
 */
package lottie.bridge;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.Nullable;

import app.recording.BoundsRecord;

import com.airbnb.android.react.lottie.ProfileLottieAnimationView;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.layer.Layer;

import logging.AppLogger;

public class LottieMemoryMonitor {

  private static final String TAG = "LottieMemoryMonitor";

  /**
   * Image names longer than this are cut to their first 50 characters in the log line, so an
   * 80-character name logs only 50.
   */
  private static final int MAX_NAME_LENGTH = 50;

  @Nullable
  public static BoundsRecord getProfileDisplayList2(LottieAnimationView view) {
      // Any other LottieAnimationView gives null, which logMemoryInfo accepts and then skips the
      // drawing line.
      return (view instanceof ProfileLottieAnimationView)
              ? ((ProfileLottieAnimationView)view).getProfileDisplayList()
              : null;
  }

  @SuppressLint("RestrictedApi")
  @Nullable
  public static LottieResourceInfo buildResourceInfo(LottieAnimationView view) {
    LottieResourceInfo info = null;
    LottieComposition composition = view.getComposition();
    // With no composition set, the method returns null and logMemoryInfo logs no resource line.
    if (composition != null) {
      info = new LottieResourceInfo();
      info.frameRate = composition.getFrameRate();
      info.bounds = composition.getBounds();
      info.layers = composition.getLayers();
      info.images = composition.getImages().values();
      info.characters = composition.getCharacters();
      info.fonts = composition.getFonts().values();
    }

    return info;
  }

  @SuppressLint("RestrictedApi")
  public static void logMemoryInfo(int viewId, LottieResourceInfo info, BoundsRecord record) {
    // The logged flag limits the resource line to once per info object; the drawing line below is
    // not gated by it.
    if (info != null && !info.logged) {
      StringBuilder layerListString = new StringBuilder();
      // Each layer becomes "{" + d().name() + "|" + b() + "}", and entries are joined with no
      // separator.
      for (Layer layer : info.layers) {
        layerListString.append("{");
        layerListString.append(layer.d().name());
        layerListString.append("|");
        layerListString.append(layer.b());
        layerListString.append("}");
      }

      StringBuilder imageListString = new StringBuilder();
      for (LottieImageAsset image : info.images) {
        imageListString.append("{");
        String imageName = image.c();
        // Math.min keeps the substring in range for short names, so a 20-character name is kept
        // whole.
        String subName = imageName.substring(0, Math.min(imageName.length(), MAX_NAME_LENGTH));
        imageListString.append(subName);
        imageListString.append("|");
        Bitmap bitmap = image.getBitmap();
        // With no bitmap the entry ends as "{name|}" with no size.
        if (bitmap != null) {
          // Integer division truncates, so 1500 bytes logs as 1 and anything under 1024 bytes logs
          // as 0.
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            imageListString.append(bitmap.getAllocationByteCount() / 1024);
          } else {
            imageListString.append(bitmap.getByteCount() / 1024);
          }
        }
        imageListString.append("}");
      }

      StringBuilder fontListString = new StringBuilder();
      for (Font font : info.fonts) {
        fontListString.append("{");
        fontListString.append(font.b());
        fontListString.append("}");
      }

      AppLogger.log(TAG, "LottieResourceInfo:" + viewId
              + " FrameRate:" + info.frameRate
              + " Bounds:" + info.bounds
              + " Layer:" + layerListString.toString()
              + " Image:" + imageListString.toString()
              + " Font:" + fontListString.toString());

      // The flag is set only after the log call, so a later call with the same info logs just the
      // drawing record.
      info.logged = true;
    }

    // This check does not depend on info, so a null info still logs the record.
    if (record != null) {
      AppLogger.log(TAG, "LottieDrawingInfo:" + viewId
              + " ClipBound:" + record.clipBound
              + " ShapeDirtySize:" + record.getShapeDirtySize()
              + " ImageDirtySize:" + record.getImageDirtySize()
              + " TextDirtySize:" + record.getTextDirtySize());
    }
  }

}
