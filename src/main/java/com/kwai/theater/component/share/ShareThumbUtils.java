/*
 * Produces a thumbnail as PNG bytes for sharing. The cover URL is loaded asynchronously with
 * Glide. Whenever the URL is empty, loading fails or compression yields nothing, a bundled default
 * drawable takes its place. onFail is called only when that default also cannot be produced.
 * Compression scales to 150×150, shrinks with BitmapCompressor, then re-encodes as PNG.
 */
package com.kwai.theater.component.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.request.target.CustomTarget;
import com.kwad.sdk.glide.request.transition.Transition;
import com.kwai.theater.component.api.share.ShareCallBack;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

import java.io.ByteArrayOutputStream;

public class ShareThumbUtils {
  public static void loadCoverThumb(String coverUrl, final ShareCallBack callback) {
    // The default thumbnail is sent at once, on the calling thread.
    if (TextUtils.isEmpty(coverUrl)) {
      sendDefaultThumb(callback, new Exception("coverUrl is empty"));
      return;
    }
    Glide.with(ServiceProvider.getContext())
        .asBitmap()
        .load(coverUrl)
        .into(new CustomTarget<Bitmap>() {
          @Override
          public void loadFailed(@Nullable Drawable errorDrawable) {
            super.loadFailed(errorDrawable);
            // A failed load still gives the caller a thumbnail when the default can be decoded.
            notifyFailWithDefault(callback, new Throwable("onLoadFailed"));
          }

          @Override
          public void loadCleared(@Nullable Drawable placeholder) {
            // ignore
          }

          @Override
          public void resourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            final byte[] thumbData = compressThumbnail(resource);
            if (thumbData.length == 0) {
              notifyFailWithDefault(callback, new Exception("thumbData length 0 or imageData length"));
              return;
            }

            // Only this path posts to the UI thread; the default-thumbnail paths call back on
            // whichever thread they run on.
            ThreadUtils.runOnUiThread(new TaskRunnable() {
              @Override
              public void doTask() {
                callback.onSuccess(thumbData);
              }
            });
          }
        });
  }

  public static void notifyFailWithDefault(final ShareCallBack callback, final Throwable t) {
    sendDefaultThumb(callback, t);
  }

  /**
   * Any decode or compression error reports the caller's original cause t, not the new throwable.
   */
  public static void sendDefaultThumb(final ShareCallBack callback, final Throwable t) {
    try {
      byte[] thumbData = compressThumbnail(BitmapFactory.decodeResource(ServiceProvider.getContext().getResources(), ShareResources.defaultThumbResId));
      if (thumbData.length == 0) {
        callback.onFail(t);
        return;
      }
      callback.onSuccess(thumbData);
    } catch (Throwable th) {
      callback.onFail(t);
    }
  }

  public static byte[] compressThumbnail(@Nullable Bitmap bitmap) {
    if (bitmap == null) {
      return new byte[0];
    }
    // The bitmap is forced to 150×150 whatever its aspect ratio. The 32 KiB (32768 bytes) target
    // applies to the JPEG pass, while the returned bytes are PNG.
    Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
    scaleBitmap = BitmapCompressor.compressToSize(scaleBitmap, 1024 * 32);
    // The scaled copy is recycled after encoding only when it is a new bitmap owned here.
    return compressToPng(scaleBitmap, scaleBitmap != bitmap);
  }

  public static byte[] compressToLimit(@Nullable Bitmap bitmap) {
    if (bitmap == null) {
      return new byte[0];
    }
    // 1024 × 1024 = 1,048,576 bytes.
    final int maxImageBytes = 1024 * 1024;
    bitmap = BitmapCompressor.compressToSize(bitmap, maxImageBytes);
    return compressToPng(bitmap, false);
  }

  public static byte[] compressToPng(@Nullable Bitmap bitmap, boolean needRecycled) {
    if (bitmap == null) {
      return new byte[0];
    }
    final byte[] imageData;
    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 has no effect on the output.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    // Recycling happens after compress, so the encoded bytes in baos remain valid.
    if (needRecycled) {
      bitmap.recycle();
    }
    imageData = baos.toByteArray();
    try {
      baos.close();
    } catch (Exception e) {
      Logger.printStackTrace(e);
    }
    return imageData;
  }
}
