/*
 * Turns image load status updates into ImageMetrics reports. onImageLoadStatusUpdated maps a
 * status to a stage. MaybeReportImageMetrics picks a request, checks its URI and computes a
 * sampling ratio. collectAndReportImageMetrics then fills the record and hands its string form to
 * the reporters. Every step writes into the one mMetrics instance made in the constructor. Later
 * steps read mStat.mStatus, so fillImageLoadStatusToImageMetrics must run before the decode,
 * stay-duration and data-source steps.
 */
package com.velbeno.image.metrics;

import android.graphics.Bitmap;

import com.facebook.common.time.AwakeTimeSinceBootClock;
import com.facebook.imagepipeline.request.ImageRequest;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.image.ImageConfig;
import com.velbeno.image.ImageManager;
import com.velbeno.image.callercontext.KwaiImageCallerContext;
import com.velbeno.image.common.log.Log;
import com.velbeno.image.common.utils.Utils;
import com.velbeno.image.network.ImageHttpStatistics;

import animated.AnimatedImageFrames;

import imageperf.ImageLoadInfo;
import imageperf.ImageLoadStatusListener;
import imageperf.ImageStatusNames;

import java.util.ArrayList;
import java.util.List;

import imageresult.AnimatedImageResult;
import imageresult.BitmapImageResult;
import imageresult.ImageResult;
import imageresult.SizedImage;
import imageresult.SizedImageResult;

public class DisplayMetricsCollector implements ImageLoadStatusListener {
  private static final String TAG = "DisplayMetricsCollector";
  /**
   * Fetched once at class initialisation and shared by every collector instance.
   */
  private static final ImageConfig.ImageMetricsReporter REPORTER =
      ImageManager.getImageMetricsReporter();

  /**
   * Reused for every report of this collector; nothing in this class clears it between reports, so
   * a field not rewritten keeps its earlier value.
   */
  private ImageMetrics mMetrics;

  public DisplayMetricsCollector() {
    // When PatchProxy.applyVoid returns true, the constructor body is skipped.
    if (PatchProxy.applyVoid(this, DisplayMetricsCollector.class, "1")) {
      return;
    }
    mMetrics = new ImageMetrics();
  }

  /**
   * Visibility changes produce no metrics.
   */
  @Override
  public void onImageVisibilityUpdated(ImageLoadInfo imageLoadInfo, int visibility) {
  }

  @Override
  public void onImageLoadStatusUpdated(ImageLoadInfo imageLoadInfo, int status) {
    if (PatchProxy.applyVoidObjectInt(DisplayMetricsCollector.class, "2", this, imageLoadInfo, status)) {
      return;
    }
    // Statuses 0 to 2 are ignored. Statuses 3 to 5 pass as their own stage. Status 6 is reported
    // as stage 3, so it gets the same early sampling and immediate report. Any other value is only
    // logged.
    switch (status) {
      case 0:
      case 1:
      case 2:
        break;
      case 3:
        MaybeReportImageMetrics(imageLoadInfo, 3);
        break;
      case 4:
        MaybeReportImageMetrics(imageLoadInfo, 4);
        break;
      case 5:
        MaybeReportImageMetrics(imageLoadInfo, 5);
        break;
      case 6:
        MaybeReportImageMetrics(imageLoadInfo, 3);
        break;
      default:
        Log.e(TAG, "Unexpected status : " + status + " occurred in method onImageLoadStatusUpdated.");
    }
  }

  private void MaybeReportImageMetrics(ImageLoadInfo status, int stage) {
    if (PatchProxy.applyVoidObjectInt(DisplayMetricsCollector.class, "3", this, status, stage)) {
      return;
    }
    // Returns before any request lookup or sampling work is done.
    if (status.isMetricsDisabled()) {
      return;
    }

    Object callerCtx = status.getCallerContext();
    // The first non-null candidate wins, in this order: image request, main request, first element
    // of the request array, fallback request.
    ImageRequest request = null;
    if (status.getImageRequest() != null) {
      request = status.getImageRequest();
    } else if (status.getMainImageRequest() != null) {
      request = status.getMainImageRequest();
    } else if (status.getImageRequests() != null && status.getImageRequests().length > 0) {
      request = status.getImageRequests()[0];
    } else if (status.getFallbackImageRequest() != null) {
      request = status.getFallbackImageRequest();
    }

    // A request with no URI or no URI scheme is logged and never reported; the log names the
    // caller class only when it is non-empty.
    if (request == null || request.getSourceUri() == null
        || request.getSourceUri().getScheme() == null) {
      String failMsg = "Url is invalid!!! ";
      if (callerCtx instanceof KwaiImageCallerContext) {
        KwaiImageCallerContext kwaiImageCallerContext = (KwaiImageCallerContext)callerCtx;
        if (!kwaiImageCallerContext.getCallerClassName().isEmpty()) {
          failMsg += "and caller class name is: " + kwaiImageCallerContext.getCallerClassName();
        }
      }
      Log.e(TAG, failMsg);
      return;
    }

    // The ratio is stored for every stage. Stage 3 is dropped here when randomSelectByRatio
    // rejects it, before any collection. Other stages are always collected, and the same ratio
    // decides later whether they reach the reporters.
    mMetrics.mOptions.mRatio = (float) ImageMetricsUtils.getReportRatio(stage, request.getSourceUri(), callerCtx);
    if (stage == 3
        && !Utils.randomSelectByRatio(mMetrics.mOptions.mRatio)) {
      return;
    }

    collectAndReportImageMetrics(status, stage);
  }

  private void collectAndReportImageMetrics(ImageLoadInfo status, int stage) {
    if (PatchProxy.applyVoidObjectInt(DisplayMetricsCollector.class, "4", this, status, stage)) {
      return;
    }
    tryGetImageInfo(status);
    // Sets mStat.mStatus, which the decode, stay-duration and data-source steps below compare
    // against.
    ImageMetricsUtils.fillImageLoadStatusToImageMetrics(status, mMetrics, stage, status.getLoadStatusExtra());
    ImageMetricsUtils.fillCacheInfoToImageMetrics(mMetrics);
    // Controller and request ids are attached only in debug builds.
    if (ImageManager.isDebug() && status.getControllerId() != null) {
      mMetrics.mExtraMessage.addProperty("controller_id", status.getControllerId());
    }
    if (ImageManager.isDebug() && status.getRequestId() != null) {
      mMetrics.mExtraMessage.addProperty("request_id", status.getRequestId());
    }

    collectOptionsMetrics(status);
    // Example: submit at 1000 ms and final image set at 1350 ms gives a first-screen cost of 350.
    // Stage 5 records neither this cost nor a stay duration.
    if (stage == 3) {
      mMetrics.mStat.mFirstScreenCostMs = status.getFinalImageSetTimeMs() - status.getSubmitTimeMs();
    } else if (stage == 4) {
      mMetrics.mStat.mStayDuration = getStayDurationMs(status);
    }

    collectNetworkInfoIfExists(status);

    int decodeStatus = status.getDecodeStatus();
    // A decode start of -1 forces cost 0 and decode status 3. Otherwise a decode status of -1
    // becomes 1 when the load status name equals loadStatusName(4).
    if (status.getDecodeStartTimeMs() == -1L) {
      mMetrics.mDecode.mCost = 0L;
      mMetrics.mDecode.mStatus = ImageStatusNames.decodeStatusName(3);
      decodeStatus = 3;
    } else {
      mMetrics.mDecode.mCost = status.getDecodeCostMs();
      if (decodeStatus == -1
          && mMetrics.mStat.mStatus.equals(ImageStatusNames.loadStatusName(4))) {
        decodeStatus = 1;
      }
      mMetrics.mDecode.mStatus = ImageStatusNames.decodeStatusName(decodeStatus);
    }

    // Only data sources 5 and 6 turn a cache cost of -1 into 0; other sources keep -1.
    if ((status.getDataSource() == 5
        || status.getDataSource() == 6)
        && status.getCacheCostMs() == -1L) {
      mMetrics.mCache.mCost = 0;
    } else {
      mMetrics.mCache.mCost = status.getCacheCostMs();
    }

    // Passes the possibly adjusted local decodeStatus, not the raw getter value.
    mMetrics.mStat.mDataSource = ImageMetricsUtils.getImageDataSources(status.getDataSource(),
        decodeStatus, mMetrics.mStat.mStatus, mMetrics.mNetwork.mStatus);

    ImageConfig.ImageMetricsReporter specificReporter = null;
    Object callerCtx = status.getCallerContext();
    if (callerCtx instanceof KwaiImageCallerContext) {
      KwaiImageCallerContext kwaiImageCallerContext = (KwaiImageCallerContext) callerCtx;
      ImageMetricsUtils.fillCallerCtxInfoToImageMetrics(kwaiImageCallerContext, mMetrics);
      // When the inner caller context itself implements ImageMetricsReporter, it receives a copy
      // of every report that REPORTER gets.
      Object innerCallerContext = kwaiImageCallerContext.mCallerContext;
      if (innerCallerContext instanceof ImageConfig.ImageMetricsReporter) {
        specificReporter = (ImageConfig.ImageMetricsReporter) innerCallerContext;
      }
    }

    ImageMetricsUtils.fillSystemInfo(mMetrics);

    // report image metrics.
    String metricsStr = mMetrics.toString();
    // Stage 3 was already sampled, so it reports unconditionally. Other stages are always logged,
    // sampled here, and then checked for a pool hard-cap violation.
    if (stage == 3) {
      REPORTER.report(metricsStr);
      if (specificReporter != null) {
        specificReporter.report(metricsStr);
      }
    } else {
      Log.i(TAG, metricsStr);
      if (Utils.randomSelectByRatio(mMetrics.mOptions.mRatio)) {
        REPORTER.report(metricsStr);
        if (specificReporter != null) {
          specificReporter.report(metricsStr);
        }
      }

      ImageMetricsUtils.reportPoolHardCapViolationIfOccur(mMetrics.mStat.mErrorMessage);
    }
  }

  private void collectNetworkInfoIfExists(ImageLoadInfo status) {
    if (PatchProxy.applyVoidOneRefs(status, this, DisplayMetricsCollector.class, "8")) {
      return;
    }
    mMetrics.mNetwork.mRetryCount = status.getRetryCount();
    // A retry count of -1 or less sets network status 3 and leaves the cost and HTTP fields as
    // they were.
    if (mMetrics.mNetwork.mRetryCount <= -1) {
      // retry count = -1 means no any networking.
      mMetrics.mNetwork.mStatus = ImageStatusNames.networkStatusName(3);
      return;
    }

    mMetrics.mNetwork.mCost = status.getNetworkCostMs();
    List<ImageHttpStatistics> httpList = status.getHttpStatistics();
    // Network status is left as fillNetworkInfosToImageMetrics would have set it, because that
    // call is skipped.
    if (httpList == null) {
      Log.e(TAG, "Image download started, but no network info could be reached!!!");
      return;
    }
    ImageMetricsUtils.fillNetworkInfosToImageMetrics(httpList, mMetrics);

    // When the data source is not 2, a network status equal to networkStatusName(0) is rewritten
    // to networkStatusName(3).
    if (status.getDataSource() != 2
        && mMetrics.mNetwork.mStatus.equals(ImageStatusNames.networkStatusName(0))) {
      mMetrics.mNetwork.mStatus = ImageStatusNames.networkStatusName(3);
    }
  }

  private void collectOptionsMetrics(ImageLoadInfo status) {
    if (PatchProxy.applyVoidOneRefs(status, this, DisplayMetricsCollector.class, "5")) {
      return;
    }
    // A main request fills mUrl. Otherwise each request URI is quoted into mUrls, so two requests
    // a and b give the elements "\"a\"" and "\"b\"". Neither branch clears the other field.
    ImageRequest request = status.getMainImageRequest();
    if (request != null) {
      mMetrics.mOptions.mUrl = request.getSourceUri().toString();
    } else {
      ImageRequest[] requests = status.getImageRequests();
      if (requests != null) {
        List<String> uris = new ArrayList<>();
        for (ImageRequest temp : requests) {
          String url = "\"" + temp.getSourceUri().toString() + "\"";
          uris.add(url);
        }
        mMetrics.mOptions.mUrls = uris.toArray(new String[0]);
      }
    }

    mMetrics.mOptions.mViewExists = true;
    mMetrics.mOptions.mViewWidth = status.getViewWidth();
    mMetrics.mOptions.mViewHeight = status.getViewHeight();

    // Each dimension falls back to the target size on its own. Example: view width 0 with target
    // width 300 reports 300, while a positive height is kept.
    if (mMetrics.mOptions.mViewWidth <= 0 && status.getTargetSize() != null) {
      mMetrics.mOptions.mViewWidth = status.getTargetSize().width;
    }
    if (mMetrics.mOptions.mViewHeight <= 0 && status.getTargetSize() != null) {
      mMetrics.mOptions.mViewHeight = status.getTargetSize().height;
    }
  }

  private long getStayDurationMs(ImageLoadInfo status) {
    Object apply = PatchProxy.applyOneRefs(status, this, DisplayMetricsCollector.class, "6");
    if (apply != PatchProxyResult.class) {
      return ((Number) apply).longValue();
    }

    // Unless the load status equals loadStatusName(3), visible duration is used. Otherwise it is
    // the time elapsed since submit, read from AwakeTimeSinceBootClock.
    if (!mMetrics.mStat.mStatus.equals(ImageStatusNames.loadStatusName(3))) {
      return status.getVisibleDurationMs();
    } else {
      return AwakeTimeSinceBootClock.get().now() - status.getSubmitTimeMs();
    }
  }

  private void tryGetImageInfo(ImageLoadInfo status) {
    if (PatchProxy.applyVoidOneRefs(status, this, DisplayMetricsCollector.class, "7")) {
      return;
    }
    ImageResult results = status.getImageResult();
    // With no result, the decode size, bitmap type and frame count are not touched.
    if (results == null) {
      return;
    }

    ImageMetricsUtils.tryGetAndFillImageMetaToImageMetrics(mMetrics, results.getExtras());
    // Only sized results give dimensions. A bitmap counts as one frame and reports its config when
    // known. An animated result always reports ARGB_8888, with a frame count only when its frames
    // are available.
    if (results instanceof SizedImageResult) {
      SizedImage sizedResults = (SizedImageResult) results;
      mMetrics.mDecode.mWidth = sizedResults.getWidth();
      mMetrics.mDecode.mHeight = sizedResults.getHeight();
      if (sizedResults instanceof BitmapImageResult) {
        mMetrics.mMeta.mFrameCount = 1;
        Bitmap bitmap = ((BitmapImageResult) sizedResults).getBitmap();
        if (bitmap != null && bitmap.getConfig() != null) {
          mMetrics.mDecode.mBitmapType = bitmap.getConfig().toString();
        }
      } else if (sizedResults instanceof AnimatedImageResult) {
        AnimatedImageResult animatedResults = (AnimatedImageResult) sizedResults;
        mMetrics.mDecode.mBitmapType = Bitmap.Config.ARGB_8888.name();
        AnimatedImageFrames animatedImage = animatedResults.getAnimatedImage();
        if (animatedImage != null) {
          mMetrics.mMeta.mFrameCount = animatedImage.getFrameCount();
        }
      } else {
        Log.e(TAG, "Unknown image type.");
      }
    }
  }
}
