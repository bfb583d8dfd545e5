package com.kwai.theater.component.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kwai.theater.api.host.share.IHostShareService;
import com.kwai.theater.component.api.share.ShareCallback;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.CommercialLogger;
import com.kwai.theater.framework.core.components.IdleInitComponent;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

/**
 * Sharing component that sends links and images through the host share service.
 */
public class ShareComponentImpl extends IdleInitComponent implements ShareComponent {
  @Override
  public Class<?> getApiClass() {
    return ShareComponent.class;
  }

  @Override
  public void shareMedia(Context context, String title, String desc,
                         String shareUrl, String coverUrl, boolean isTimeLine, ShareCallback callback) {
    // Each share entry point calls ensureInit before using the host service.
    ensureInit();
    // An empty or null link fails on the UI thread and reports error type 1 without loading any
    // cover.
    if (TextUtils.isEmpty(shareUrl)) {
      ThreadUtils.runOnUiThread(new TaskRunnable() {
        @Override
        public void doTask() {
          callback.onFail(new Exception("shareUrl is empty"));
          CommercialLogger.reportShareError(1, "未获取到待分享的网页资源");
        }
      });
      return;
    }

    // A missing or failed cover falls back to the default thumbnail, so the share can still go
    // ahead with it.
    ShareThumbUtils.loadCoverThumb(coverUrl, new ShareCallback() {
      @Override
      public void onImageReady(byte[] imageData) {
        try {
          ServiceProvider.get(IHostShareService.class).shareWechatWebPage(
              context,
              title,
              desc,
              shareUrl,
              imageData,
              isTimeLine ? 1 : 0,
              null
          );
          // The caller gets the image bytes only after the host share call returns without
          // throwing.
          callback.onImageReady(imageData);
        } catch (Throwable e) {
          callback.onFail(e);
          CommercialLogger.reportShareError(1, e.getMessage());
        }
      }

      @Override
      public void onFail(Throwable e) {
        callback.onFail(e);
        // Reached only when even the default thumbnail could not be produced.
        CommercialLogger.reportShareError(1, e.getMessage());
      }
    });
  }

  @Override
  public void shareLink(Activity context, String title, String desc, String shareUrl,
                        String coverUrl, ShareCallback callback) {
    ensureInit();
    // Link shares use error type 3 in reports.
    if (TextUtils.isEmpty(shareUrl)) {
      ThreadUtils.runOnUiThread(new TaskRunnable() {
        @Override
        public void doTask() {
          callback.onFail(new Exception("shareUrl is empty"));
          CommercialLogger.reportShareError(3, "未获取到待分享的网页资源");
        }
      });
      return;
    }

    ShareThumbUtils.loadCoverThumb(coverUrl, new ShareCallback() {
      @Override
      public void onImageReady(byte[] imageData) {
        try {
          ServiceProvider.get(IHostShareService.class).shareKwai(
              context,
              title,
              desc,
              shareUrl,
              imageData,
              null
          );
          callback.onImageReady(imageData);
        } catch (Throwable e) {
          // Unlike the other paths, a throw from the host call here is not reported to the
          // commercial logger.
          callback.onFail(e);
        }
      }

      @Override
      public void onFail(Throwable e) {
        callback.onFail(e);
        CommercialLogger.reportShareError(3, e.getMessage());
      }
    });
  }

  @Override
  public void shareBitmap(Context context, Bitmap bitmap, boolean isTimeline, ShareCallback callback) {
    ensureInit();
    final byte[] thumbData;
    try {
      // Full image is kept under 1 MB rather than shrunk to a 150x150 thumbnail.
      thumbData = ShareThumbUtils.compressToLimit(bitmap);
      // Empty data means the bitmap was null; this fails on the UI thread with error type 2.
      if (thumbData.length == 0) {
        ThreadUtils.runOnUiThread(new TaskRunnable() {
          @Override
          public void doTask() {
            callback.onFail(new Exception("thumbData length 0 or imageData length"));
            CommercialLogger.reportShareError(2, "未获取到待分享的图片资源");
          }
        });
        return;
      }

      ServiceProvider.get(IHostShareService.class).shareWechatPic(
          context,
          thumbData,
          null,
          isTimeline ? 1 : 0,
          null
      );
      // Success carries no image data for bitmap shares.
      callback.onImageReady(null);
    } catch (Throwable e) {
      callback.onFail(e);
      CommercialLogger.reportShareError(2, e.getMessage());
    }
  }

  @Override
  public void init(Context context) {
    try {
      ServiceProvider.get(IHostShareService.class).initService();
    } catch (Throwable e) {
      Logger.printStackTrace(e);
    }
  }
}
