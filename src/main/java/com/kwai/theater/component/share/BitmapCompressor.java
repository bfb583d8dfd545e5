/*
 * Shrinks a bitmap until its JPEG encoding fits a byte limit. It lowers quality first, then the
 * dimensions. It returns the source bitmap on null input or on any error.
 */
package com.kwai.theater.component.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.utility.CloseableUtil;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
  public static Bitmap compressToSize(Bitmap sourceBitmap, int size) {
    if (sourceBitmap == null) {
      return null;
    }
    // 初始化压缩比例
    float scaleRatio = 1.0f;
    final int initialQuality = 100;
    int quality = initialQuality;
    final int minQuality = 5;
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    Bitmap tempBitmap = sourceBitmap;
    try {
      // Quality falls by 5 per pass, 100, 95 and so on down to 5. Only then does scaleRatio shrink
      // by 0.9 on each pass. The loop stops once the encoding fits or scaleRatio reaches 0.1 or
      // less, so the result can still exceed size.
      while (true) {
        baos.reset();
        if (scaleRatio != 1.0f) {
          tempBitmap = Bitmap.createScaledBitmap(
              tempBitmap,
              (int) (tempBitmap.getWidth() * scaleRatio),
              (int) (tempBitmap.getHeight() * scaleRatio),
              true
          );
        }
        tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (baos.size() > size) {
          if (quality > minQuality) {
            quality -= 5;
            continue;
          } else {
            scaleRatio *= 0.9f;
          }
          if (scaleRatio > 0.1f) {
            continue;
          }
        }
        break;
      }
      // Once quality was lowered, the last JPEG bytes are decoded and returned.
      if (quality < initialQuality) {
        byte[] bitmapData = baos.toByteArray();
        tempBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
        return tempBitmap;
      }
      return tempBitmap;
    } catch (Throwable throwable) {
      Logger.printStackTrace(throwable);
    } finally {
      CloseableUtil.closeQuietly(baos);
    }
    // Reached only after a throwable, so callers get the untouched source bitmap.
    return sourceBitmap;
  }
}
