/*
 * Adapts one Sigmob native feed ad to the host's feed-ad interface. loadFeedAd requests an ad and
 * maps the first returned unit into a HostUnionFeedAdData for the host. On success it keeps that
 * unit in mAdData and records the load time. registerViewForInteraction and bindMediaView then
 * attach the host's views and forward click, exposure and video events to the host listeners
 * stored in fields. The report* calls drive playback on the same mAdData, and destroy releases
 * both SDK objects and clears every reference, after which isValid is false and the other calls
 * return early.
 */
package com.kwai.theater.sigmob;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.FeedAdVideoListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.sigmob.IHostSigmobAdFeed;
import com.kwai.theater.api.service.HostServerProvider;
import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.AdAppInfo;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SigmobAdFeed implements IHostSigmobAdFeed {
  private static final String TAG = "SigmobAdFeed";
  // error code constants
  private static final int LOAD_ERROR_NO_AD = 102;
  /**
   * 102 is sent when the SDK reports a load with no usable unit, 103 when mapping the loaded unit
   * throws.
   */
  private static final int LOAD_ERROR_EXCEPTION = 103;
  /**
   * Replaced by each loadFeedAd call and released in destroy.
   */
  private WindNativeUnifiedAd mNativeUnifiedAd;
  // loaded ad stays valid for one hour
  private static final long VALIDITY = TimeUnit.HOURS.toMillis(1L);
  /**
   * Set only after a unit has been fully mapped, and null again after destroy; every method that
   * uses it checks for null first.
   */
  private WindNativeAdData mAdData;
  /**
   * The host listeners are read from these fields when each SDK event fires, so replacing or
   * clearing them changes where later events go.
   */
  private FeedAdInteractionListener mFeedAdInteractionListener;
  private FeedAdDownloadListener mFeedAdDownloadListener;
  private FeedAdVideoListener mFeedAdVideoListener;
  /**
   * Set together with mAdData, from the time taken when onAdLoad started mapping the unit.
   */
  private long mAdLoadedTimestamp;

  /** 安全地设置 adExt 中的键值，过滤 null 值 */
  private static void safeSetExt(HostUnionFeedAdData data, String key, String value) {
    // Like every method here, this runs the PatchProxy check first; when it reports the call
    // handled, the method's own body is skipped.
    if (PatchProxy.applyVoidThreeRefs(data, key, value, null, SigmobAdFeed.class, "10")) return;
    // Null values are dropped, so a key missing from adExt means the SDK gave no value for it.
    if (value != null) {
      data.adExt.put(key, value);
    }
  }

  /** 加载 Sigmob 原生信息流广告 */
  @Override
  public void loadFeedAd(String sdkPosId, final HostFeedAdLoadListener hostFeedAdLoadListener) {
    if (PatchProxy.applyVoidTwoRefs(
        sdkPosId, hostFeedAdLoadListener, this, SigmobAdFeed.class, "1")) return;
    Logger.d(TAG, "loadFeedAd posId=" + sdkPosId);
    final WindNativeAdRequest request =
        new WindNativeAdRequest(sdkPosId, null, 1, new HashMap<String, String>());
    mNativeUnifiedAd = new WindNativeUnifiedAd(request);
    // The listener has to be attached before loadAd runs, since the results arrive only through
    // it.
    mNativeUnifiedAd.setNativeAdLoadListener(
        new WindNativeUnifiedAd.WindNativeAdLoadListener() {
          @Override
          public void onAdLoad(List<WindNativeAdData> adUnits, String placementId) {
            if (PatchProxy.applyVoidTwoRefs(
                adUnits, placementId, this, getClass(), "2")) return;
            Logger.d(TAG, "sigmob loadAd onAdLoad posId=" + placementId);
            try {
              // With no host listener the result is dropped and mAdData is left as it was.
              if (hostFeedAdLoadListener == null) {
                return;
              }
              // An empty or null list is reported as no fill (102), not as an exception.
              if (adUnits == null || adUnits.isEmpty()) {
                Logger.d(TAG, "loadFeedAd onAdLoad but adUnits empty posId=" + placementId);
                hostFeedAdLoadListener.onAdError(
                    LOAD_ERROR_NO_AD, "sigmob onAdLoad 但广告无填充");
                return;
              }
              // Only the first unit is used, even if the SDK returns more.
              WindNativeAdData adData = adUnits.get(0);
              if (adData == null) {
                hostFeedAdLoadListener.onAdError(LOAD_ERROR_NO_AD, "sigmob 广告数据为 null");
                return;
              }
              // Taken before mapping, so the one-hour validity counts from the start of this
              // callback.
              long timeStamp = System.currentTimeMillis();
              HostUnionFeedAdData data = new HostUnionFeedAdData();
              // 广告类型
              data.adType = 6;
              data.title = adData.getTitle();
              data.desc = adData.getDesc();
              data.iconUrl = adData.getIconUrl();
              data.buttonText = adData.getCTAText();
              // 解析 eCPM 价格 (getEcpm 返回 String 类型)
              try {
                String ecpmStr = adData.getEcpm();
                if (ecpmStr != null && !ecpmStr.isEmpty()) {
                  // For example "12.34" parses to 12.34, times 10 is 123.4, and the cast truncates
                  // it to 123; an unparsable string is logged and leaves ecpm unchanged.
                  double ecpmDouble = Double.parseDouble(ecpmStr);
                  data.ecpm = (long) (ecpmDouble * 10);
                }
              } catch (Throwable th) {
                Logger.w(TAG, "parse ecpm failed: " + th.getMessage());
              }

              // 图片素材多张，仅拿第一张
              List<SigImage> imageList = adData.getImageList();
              // Only the first image supplies the URL and size; a null first entry leaves them
              // unset.
              if (imageList != null && !imageList.isEmpty()) {
                SigImage image = imageList.get(0);
                if (image != null) {
                  data.imageUrl = image.getImageUrl();
                  data.imageWidth = image.getWidth();
                  data.imageHeight = image.getHeight();
                }
              }

              Logger.d(
                  TAG,
                  "sigmob loadAd title="
                      + adData.getTitle()
                      + " desc="
                      + adData.getDesc()
                      + " buttonText="
                      + adData.getCTAText()
                      + " iconUrl="
                      + adData.getIconUrl()
                      + " ecpm="
                      + data.ecpm
                      + " type ="
                      + adData.getAdPatternType()
                      + " imageUrl ="
                      + data.imageUrl
                      + " imageWidth ="
                      + data.imageWidth
                      + " imageHeight ="
                      + data.imageHeight);
              // add video info if is video ad
              int type = adData.getAdPatternType();
              // Pattern type 4 is the case this code treats as a video ad, here and in
              // bindMediaView and setVideoListener.
              if (type == 4) {
                // The SDK duration is multiplied by 1000, so 15 becomes 15000.
                data.videoDuration = adData.getVideoDuration() * 1000L;
                data.videoUrl = adData.getVideoUrl();
                String videoUrl = data.videoUrl;
                long videoDuration = (long) data.videoDuration;
                Logger.d(
                    TAG,
                    "sigmob loadAd videoUrl="
                        + videoUrl
                        + " videoDuration="
                        + videoDuration);
              }
              int interactiveType = adData.getInteractionType();
              // Only interaction type 1 marks the ad as a download ad, and only then is the app
              // info copied into adExt.
              data.isDownloadAd = interactiveType == 1;

              if (data.isDownloadAd) {
                AdAppInfo adAppInfo = adData.getAdAppInfo();
                if (adAppInfo != null) {
                  safeSetExt(data, "appName", adAppInfo.getAppName());
                  safeSetExt(data, "appVersion", adAppInfo.getVersionName());
                  safeSetExt(data, "appDeveloper", adAppInfo.getAuthorName());
                  // adExt 存放 String，long 需要转为 String
                  data.adExt.put("appSize", String.valueOf(adAppInfo.getAppSize()));
                  safeSetExt(data, "appIntroductionUrl", adAppInfo.getDescriptionUrl());
                  safeSetExt(data, "appPermissionUrl", adAppInfo.getPermissionsUrl());
                  safeSetExt(data, "appPrivacyUrl", adAppInfo.getPrivacyAgreementUrl());
                }
              }
              // Lets the host reach this instance from the mapped data.
              data.sigmobLoadAdClass = SigmobAdFeed.this;
              // Stored before the host is told, so isValid and registerViewForInteraction already
              // work inside the host's onAdLoad.
              mAdData = adData;
              mAdLoadedTimestamp = timeStamp;
              Logger.d(
                  TAG,
                  "loadFeedAd onAdLoad success posId="
                      + placementId
                      + " adType="
                      + data.adType
                      + " isDownload="
                      + data.isDownloadAd);
              hostFeedAdLoadListener.onAdLoad(data);
            } catch (Throwable th) {
              // Any throwable from the mapping, including one thrown by the host's own onAdLoad,
              // is reported and then turned into error 103 for the host.
              HostServerProvider.getPluginDataService().reportException(th);
              if (hostFeedAdLoadListener != null) {
                hostFeedAdLoadListener.onAdError(
                    LOAD_ERROR_EXCEPTION, "sigmob onAdLoad," + th.getMessage());
              }
            }
          }

          @Override
          public void onAdError(WindAdError error, String placementId) {
            if (PatchProxy.applyVoidTwoRefs(
                error, placementId, this, getClass(), "1")) return;
            Logger.e(
                TAG,
                "sigmob loadAd onAdError posId="
                    + placementId
                    + " code="
                    + (error != null ? error.getErrorCode() : -1)
                    + " msg="
                    + (error != null ? error.getMessage() : "null"));
            if (hostFeedAdLoadListener != null) {
              // A null SDK error becomes code -1 with "unknown error".
              hostFeedAdLoadListener.onAdError(
                  error != null ? error.getErrorCode() : -1,
                  error != null ? error.getMessage() : "unknown error");
            }
          }
        });
    mNativeUnifiedAd.loadAd();
  }

  @Override
  public boolean isValid() {
    Object result = PatchProxy.apply(this, SigmobAdFeed.class, "5");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    WindNativeAdData adData = mAdData;
    long adLoadedTimestamp = mAdLoadedTimestamp;
    // The ad is valid only while it is loaded and less than an hour old: loaded at T, it is valid
    // at T+3,599,999 ms and invalid at T+3,600,000 ms.
    return adData != null && System.currentTimeMillis() - adLoadedTimestamp < VALIDITY;
  }

  @Override
  public boolean registerViewForInteraction(
      ViewGroup viewGroup,
      List<View> clickViews,
      List<View> creativeViews,
      FeedAdInteractionListener mFeedAdInteractionListener,
      @Nullable FeedAdDownloadListener mFeedAdDownloadListener) {
    // Five arguments exceed the fixed-arity PatchProxy helpers, so they are packed into an array
    // here.
    if (PatchProxy.isSupport(SigmobAdFeed.class)) {
      Object[] objArr = new Object[5];
      objArr[0] = viewGroup;
      objArr[1] = clickViews;
      objArr[2] = creativeViews;
      objArr[3] = mFeedAdInteractionListener;
      objArr[4] = mFeedAdDownloadListener;
      Object result =
          PatchProxy.apply(objArr, this, SigmobAdFeed.class, "2");
      if (result != PatchProxyResult.class) {
        return (Boolean) result;
      }
    }
    // The listeners are stored before the null check, so they are kept even when this returns
    // false.
    this.mFeedAdInteractionListener = mFeedAdInteractionListener;
    this.mFeedAdDownloadListener = mFeedAdDownloadListener;
    // Returns false before any load succeeds or after destroy.
    if (mAdData == null) {
      Logger.w(TAG, "registerViewForInteraction: mAdData is null");
      return false;
    }
    // The parameters share the field names, so the callbacks below use SigmobAdFeed.this to read
    // the fields at event time; unregisterViewForInteraction therefore stops later events from
    // reaching the host.
    mAdData.bindViewForInteraction(
        viewGroup,
        clickViews,
        creativeViews,
        null,
        new NativeADEventListener() {
          @Override
          public void onAdDetailShow() {
            if (PatchProxy.applyVoid(this, getClass(), "3")) {
              return;
            }
            Logger.d(TAG, "onAdDetailShow");
          }

          @Override
          public void onAdDetailDismiss() {
            if (PatchProxy.applyVoid(this, getClass(), "4")) {
              return;
            }
            Logger.d(TAG, "onAdDetailDismiss");
          }

          @Override
          public void onAdError(WindAdError error) {
            if (PatchProxy.applyVoidOneRefs(error, this, getClass(), "5")) {
              return;
            }
            // A null SDK error becomes code -1 with "unknown".
            int code = error != null ? error.getErrorCode() : -1;
            String msg = error != null ? error.getMessage() : "unknown";
            Logger.e(TAG, "onAdError code=" + code + " msg=" + msg);
            if (SigmobAdFeed.this.mFeedAdInteractionListener != null) {
              SigmobAdFeed.this.mFeedAdInteractionListener.onAdError(code, msg);
            }
          }

          @Override
          public void onAdClicked() {
            if (PatchProxy.applyVoid(this, getClass(), "2")) {
              return;
            }
            Logger.d(TAG, "onAdClicked");
            if (SigmobAdFeed.this.mFeedAdInteractionListener != null) {
              SigmobAdFeed.this.mFeedAdInteractionListener.onAdClicked();
            }
          }

          @Override
          public void onAdExposed() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
              return;
            }
            Logger.d(TAG, "onAdExposed");
            // The SDK's exposure event reaches the host as onAdShow.
            if (SigmobAdFeed.this.mFeedAdInteractionListener != null) {
              SigmobAdFeed.this.mFeedAdInteractionListener.onAdShow();
            }
          }
        });
    Logger.d(TAG, "registerViewForInteraction success");
    return true;
  }

  @Override
  public void unregisterViewForInteraction() {
    // Only the host listeners are cleared; the views stay bound to the SDK and the ad data is
    // kept.
    mFeedAdInteractionListener = null;
    mFeedAdDownloadListener = null;
  }

  @Override
  public void destroy() {
    if (PatchProxy.applyVoid(this, SigmobAdFeed.class, "6")) return;
    // Playback is stopped before the ad data is destroyed, and both SDK objects are released
    // before their references are dropped.
    if (mAdData != null) {
      mAdData.stopVideo();
      mAdData.destroy();
    }
    if (mNativeUnifiedAd != null) {
      mNativeUnifiedAd.destroy();
    }
    // Clearing these makes isValid false and turns later bind and report calls into early returns.
    mAdData = null;
    mNativeUnifiedAd = null;
    mFeedAdInteractionListener = null;
    mFeedAdDownloadListener = null;
    mFeedAdVideoListener = null;
    Logger.d(TAG, "destroy");
  }

  /**
   * Binds the SDK's video view into mediaLayout, only for pattern type 4 ads; for any other type,
   * or when either the layout or the ad is missing, it logs and returns.
   */
  public void bindMediaView(ViewGroup mediaLayout) {
    if (PatchProxy.applyVoidOneRefs(mediaLayout, this, SigmobAdFeed.class, "3")) return;
    if (mAdData == null || mediaLayout == null) {
      Logger.w(TAG, "bindMediaView: ad or mediaLayout is null");
      return;
    }
    if (mAdData.getAdPatternType() != 4) {
      Logger.d(TAG, "bindMediaView: not a video ad, skip");
      return;
    }
    mAdData.bindMediaView(
        mediaLayout,
        new WindNativeAdData.NativeADMediaListener() {
          @Override
          public void onVideoLoad() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) return;
            Logger.d(TAG, "onVideoLoad");
            // Reads mFeedAdVideoListener at event time, so a listener set through setVideoListener
            // after binding still receives events.
            if (mFeedAdVideoListener != null) {
              mFeedAdVideoListener.onVideoLoad();
            }
          }

          @Override
          public void onVideoError(WindAdError error) {
            if (PatchProxy.applyVoidOneRefs(error, this, getClass(), "2")) return;
            int code = error != null ? error.getErrorCode() : -1;
            Logger.e(TAG, "onVideoError code=" + code);
            if (mFeedAdVideoListener != null) {
              // Only the SDK error code is passed on; the second argument is always 0.
              mFeedAdVideoListener.onVideoError(code, 0);
            }
          }

          @Override
          public void onVideoStart() {
            if (PatchProxy.applyVoid(this, getClass(), "3")) return;
            Logger.d(TAG, "onVideoStart");
            if (mFeedAdVideoListener != null) {
              mFeedAdVideoListener.onVideoAdStartPlay();
            }
          }

          @Override
          public void onVideoPause() {
            if (PatchProxy.applyVoid(this, getClass(), "4")) return;
            Logger.d(TAG, "onVideoPause");
            if (mFeedAdVideoListener != null) {
              mFeedAdVideoListener.onVideoAdPaused();
            }
          }

          @Override
          public void onVideoResume() {
            if (PatchProxy.applyVoid(this, getClass(), "5")) return;
            Logger.d(TAG, "onVideoResume");
            if (mFeedAdVideoListener != null) {
              mFeedAdVideoListener.onVideoAdContinuePlay();
            }
          }

          @Override
          public void onVideoCompleted() {
            if (PatchProxy.applyVoid(this, getClass(), "6")) return;
            Logger.d(TAG, "onVideoCompleted");
            if (mFeedAdVideoListener != null) {
              mFeedAdVideoListener.onVideoAdComplete();
            }
          }
        });
  }

  @Override
  public void reportVideoPause(long currentTimeMs) {
    // currentTimeMs goes only to the PatchProxy check; the pause itself is sent straight to the ad
    // data.
    if (PatchProxy.applyVoidLong(SigmobAdFeed.class, "8", this, currentTimeMs)) return;
    if (mAdData == null) return;
    mAdData.pauseVideo();
  }

  @Override
  public void reportVideoCompleted() {}

  @Override
  public void reportVideoError(long currentTimeMs, int errorType, int extraErrorCode) {}

  @Override
  public void reportVideoResume(long currentTimeMs) {
    // As with pause, currentTimeMs goes only to the PatchProxy check before playback resumes on
    // the ad data.
    if (PatchProxy.applyVoidLong(SigmobAdFeed.class, "9", this, currentTimeMs)) return;
    if (mAdData == null) return;
    mAdData.resumeVideo();
  }

  @Override
  public void reportVideoStart() {
    if (PatchProxy.applyVoid(this, SigmobAdFeed.class, "7")) return;
    // Does nothing when no ad is loaded or after destroy.
    if (mAdData == null) return;
    mAdData.startVideo();
  }

  @Override
  public boolean setVideoListener(FeedAdVideoListener listener) {
    Object result =
        PatchProxy.applyOneRefs(listener, this, SigmobAdFeed.class, "4");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    // The listener is stored even when this returns false; true means the ad is loaded, the
    // listener is non-null and the ad is pattern type 4.
    mFeedAdVideoListener = listener;
    // check if current ad is a video ad
    return mAdData != null
        && listener != null
        && mAdData.getAdPatternType() == 4;
  }
}
