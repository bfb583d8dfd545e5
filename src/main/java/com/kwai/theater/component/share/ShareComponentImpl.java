/*
 * Shares a web page to WeChat or Kwai, or a picture to WeChat, through the host share service.
 * Web-page shares first load a cover thumbnail via ShareThumbUtils. They call the host from inside
 * that callback, so the outcome reaches the caller asynchronously. Failures are reported to
 * KCLogReporter with a code per entry point: 1 for the WeChat web page, 2 for the WeChat picture,
 * 3 for Kwai. init only starts the host service and logs any error.
 */
package com.kwai.theater.component.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kwai.theater.api.host.share.IHostShareService;
import com.kwai.theater.component.api.share.ShareCallBack;
import com.kwai.theater.component.api.share.ShareComponent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.components.DefaultComponents;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

public class ShareComponentImpl extends DefaultComponents implements ShareComponent {
  @Override
  public Class<?> getComponentsType() {
    return ShareComponent.class;
  }

  @Override
  public void shareWechatWebPage(Context context, String title, String desc,
                         String shareUrl, String coverUrl, boolean isTimeLine, ShareCallBack callback) {
    // Each share entry point calls checkInit before using the host service.
    checkInit();
    // An empty or null URL fails without loading a thumbnail. The failure is posted to the UI
    // thread, so the callback never runs before this method returns.
    if (TextUtils.isEmpty(shareUrl)) {
      ThreadUtils.runOnUiThread(new TaskRunnable() {
        @Override
        public void doTask() {
          callback.onFail(new Exception("shareUrl is empty"));
          KCLogReporter.reportShareError(1, "未获取到待分享的网页资源");
        }
      });
      return;
    }

    // loadCoverThumb falls back to a default thumbnail. So onFail here means even that fallback
    // produced nothing.
    ShareThumbUtils.loadCoverThumb(coverUrl, new ShareCallBack() {
      @Override
      public void onSuccess(byte[] imageData) {
        try {
          // isTimeLine becomes 1 for the timeline and 0 otherwise.
          ServiceProvider.get(IHostShareService.class).shareWechatWebPage(
              context,
              title,
              desc,
              shareUrl,
              imageData,
              isTimeLine ? 1 : 0,
              null
          );
          // Success is reported as soon as the host call returns without throwing, and carries the
          // thumbnail bytes sent.
          callback.onSuccess(imageData);
        } catch (Throwable e) {
          callback.onFail(e);
          KCLogReporter.reportShareError(1, e.getMessage());
        }
      }

      @Override
      public void onFail(Throwable e) {
        callback.onFail(e);
        KCLogReporter.reportShareError(1, e.getMessage());
      }
    });
  }

  @Override
  public void shareKwai(Activity context, String title, String desc, String shareUrl,
                        String coverUrl, ShareCallBack callback) {
    checkInit();
    if (TextUtils.isEmpty(shareUrl)) {
      ThreadUtils.runOnUiThread(new TaskRunnable() {
        @Override
        public void doTask() {
          callback.onFail(new Exception("shareUrl is empty"));
          KCLogReporter.reportShareError(3, "未获取到待分享的网页资源");
        }
      });
      return;
    }

    // Same flow as the WeChat web page, but the host call takes no timeline flag.
    ShareThumbUtils.loadCoverThumb(coverUrl, new ShareCallBack() {
      @Override
      public void onSuccess(byte[] imageData) {
        try {
          ServiceProvider.get(IHostShareService.class).shareKwai(
              context,
              title,
              desc,
              shareUrl,
              imageData,
              null
          );
          callback.onSuccess(imageData);
        } catch (Throwable e) {
          callback.onFail(e);
        }
      }

      @Override
      public void onFail(Throwable e) {
        callback.onFail(e);
        KCLogReporter.reportShareError(3, e.getMessage());
      }
    });
  }

  @Override
  public void shareWechatPic(Context context, Bitmap bitmap, boolean isTimeline, ShareCallBack callback) {
    checkInit();
    final byte[] thumbData;
    try {
      // compressToLimit aims for about 1 MiB of JPEG and returns PNG bytes. A null bitmap yields
      // an empty array, which is handled as a failure below.
      thumbData = ShareThumbUtils.compressToLimit(bitmap);
      if (thumbData.length == 0) {
        ThreadUtils.runOnUiThread(new TaskRunnable() {
          @Override
          public void doTask() {
            callback.onFail(new Exception("thumbData length 0 or imageData length"));
            KCLogReporter.reportShareError(2, "未获取到待分享的图片资源");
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
      // Unlike the empty-data path, success and the catch's failure run on the calling thread, not
      // posted to the UI thread.
      callback.onSuccess(null);
    } catch (Throwable e) {
      callback.onFail(e);
      KCLogReporter.reportShareError(2, e.getMessage());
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
