/*
 * Wraps one feed ad from the TTAdSdk behind the host's IHostCsjAdFeed interface. loadFeedAd asks
 * the SDK for a single ad and converts the first result into a HostUnionFeedAdData for the host.
 * On success it stores the ad, its custom-video handle and the load time in fields. isValid,
 * registerViewForInteraction, setVideoListener, the report* methods and destroy all work on that
 * stored ad, so they return false or do nothing until a load has succeeded. The SDK callbacks read
 * the listener fields only when they fire, so clearing those fields silences them. Most methods
 * and callbacks first offer the call to PatchProxy and return early if it handles it.
 */
package com.kwai.theater.csj;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.Gson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.FeedAdVideoListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.service.HostServerProvider;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CsjAdFeed implements IHostCsjAdFeed {
    private static final String TAG = "CsjAdFeed";
    /**
     * One hour expressed in milliseconds (3,600,000). isValid compares the age of the stored ad
     * against this value.
     */
    private static final long VALIDITY = TimeUnit.HOURS.toMillis(1);

    /**
     * Codes this class reports itself: 102 when the SDK returns no usable ad, 103 when mapping the
     * result throws. Errors raised by the SDK reach the host with the SDK's own codes instead.
     */
    private static final int LOAD_ERROR_NO_AD = 102;
    private static final int LOAD_ERROR_EXCEPTION = 103;

    /**
     * Ad from the latest successful load. It is null before any load and after destroy, and every
     * later call checks it before doing anything.
     */
    private TTFeedAd mTTFeedAd;
    /**
     * Custom-video handle taken from the ad at load time. It is null when the ad has none or after
     * destroy, and the report* methods then return without acting.
     */
    private TTFeedAd.CustomizeVideo mCustomizeVideo;
    /**
     * Listener fields are read inside the SDK callbacks each time they fire, not captured once, so
     * setting them to null later turns those callbacks into no-ops.
     */
    private FeedAdVideoListener mFeedAdVideoListener;
    private FeedAdInteractionListener mFeedAdInteractionListener;
    private FeedAdDownloadListener mFeedAdDownloadListener;
    /**
     * Set by the first download callback that reports zero bytes. Nothing in this class resets it,
     * so every later zero-byte callback on this instance is forwarded as progress 0 instead.
     */
    private boolean mHasSendDownloadStart;
    /**
     * Wall-clock time in milliseconds when the stored ad was accepted. isValid uses it to work out
     * the ad's age.
     */
    private long mAdLoadedTimestamp;

    public CsjAdFeed() {
    }

    @Override
    public void destroy() {
        // If PatchProxy handles this call it returns true and the normal body is skipped. The same
        // early return guards the other methods that call PatchProxy.
        if (PatchProxy.applyVoid(this, CsjAdFeed.class, "4")) return;
        if (mTTFeedAd != null) {
            mTTFeedAd.destroy();
        }
        // Clearing both fields makes isValid return false and turns every report* call into a
        // no-op.
        mTTFeedAd = null;
        mCustomizeVideo = null;
    }

    @Override
    public boolean isValid() {
        Object result = PatchProxy.apply(this, CsjAdFeed.class, "5");
        // PatchProxyResult.class is the value meaning no patch handled the call. Any other value
        // is the patched result and is returned as is.
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }
        TTFeedAd ttFeedAd = mTTFeedAd;

        long adLoadedTimestamp = mAdLoadedTimestamp;
        // The ad is valid only while it is present and younger than VALIDITY. For example, an ad
        // loaded at T is still valid at T+59 min but not at T+60 min.
        return ttFeedAd != null && (System.currentTimeMillis() - adLoadedTimestamp) < VALIDITY;
    }

    @Override
    public void loadFeedAd(final String csjPosId, final HostFeedAdLoadListener hostFeedAdLoadListener) {
        // This two-argument form lets PatchProxy see both the position id and the load listener
        // before the SDK request is built.
        if (PatchProxy.applyVoidTwoRefs(csjPosId, hostFeedAdLoadListener, this, CsjAdFeed.class, "1")) {
            return;
        }
        //step1:获取广告管理对象
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //step2:创建TTAdNative对象
        TTAdNative mTTAdNative = ttAdManager.createAdNative(HostServerProvider.getApplication());
        //step3:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(csjPosId)
                .setAdCount(1)//请求1条广告
                .setAdLoadType(TTAdLoadType.LOAD)//标注此次的广告请求为实时加载
                .build();
        //step4:请求广告
        Logger.d(TAG, "loadFeedAd csjPosId: " + csjPosId);
        //CSJ相关
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's error code and message are passed to the host unchanged. Nothing is
                // stored, so a previously loaded ad stays in place.
                if (PatchProxy.applyVoidIntObject(getClass(), "1", this, code, message)) {
                    return;
                }

                if (hostFeedAdLoadListener == null) {
                    return;
                }
                hostFeedAdLoadListener.onAdError(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (PatchProxy.applyVoidOneRefs(ads, this, getClass(), "2")) {
                    return;
                }

                // The whole mapping runs inside this try block. Any exception, including a failed
                // parse of ApiEnv.API_VERSION, is reported and turned into error 103, and the
                // stored ad is left unchanged.
                try {
                    //无回调
                    if (hostFeedAdLoadListener == null) {
                        return;
                    }
                    //代表广告无填充
                    if (ads == null || ads.isEmpty()) {
                        hostFeedAdLoadListener.onAdError(LOAD_ERROR_NO_AD, "csj onAdLoaded,但是广告无填充");
                        return;
                    }
                    //广告数据为Null
                    TTFeedAd ttFeedAd = ads.get(0);
                    if (ttFeedAd == null) {
                        hostFeedAdLoadListener.onAdError(LOAD_ERROR_NO_AD, "csj广告数据为null");
                        return;
                    }

                    //广告成功
                    long currentTimeMillis = System.currentTimeMillis();
                    HostUnionFeedAdData hostUnionFeedAdData = new HostUnionFeedAdData();
                    hostUnionFeedAdData.adType = 5;
                    //标题
                    hostUnionFeedAdData.title = ttFeedAd.getTitle();
                    //描述
                    hostUnionFeedAdData.desc = ttFeedAd.getDescription();
                    //icon url
                    if (ttFeedAd.getIcon() != null) {
                        hostUnionFeedAdData.iconUrl = ttFeedAd.getIcon().getImageUrl();
                    }
                    //来源
                    hostUnionFeedAdData.source = ttFeedAd.getSource();

                    // The live flag is only considered when the numeric API version is 22 or
                    // higher; below that isLiveAd keeps its default.
                    if (Integer.parseInt(ApiEnv.API_VERSION) >= 22) {
                        //直播样式
                        if (ttFeedAd.getImageMode() == 166) {
                            hostUnionFeedAdData.isLiveAd = true;
                        }
                    }

                    //自渲染 && 视频
                    hostUnionFeedAdData.adView = ttFeedAd.getAdView();
                    //海报 取imageList首图
                    TTImage posterImage = null;
                    // The poster is the first image in the list. With a null or empty list, the
                    // image URL becomes the empty string and both dimensions become 0.
                    if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
                        posterImage = ttFeedAd.getImageList().get(0);
                    }
                    //海报图片url
                    hostUnionFeedAdData.imageUrl = posterImage != null ? posterImage.getImageUrl() : "";
                    //海报图片高度
                    hostUnionFeedAdData.imageHeight = posterImage != null ? posterImage.getHeight() : 0;
                    //海报图片宽度
                    hostUnionFeedAdData.imageWidth = posterImage != null ? posterImage.getWidth() : 0;

                    //视频时长
                    hostUnionFeedAdData.videoDuration = ttFeedAd.getVideoDuration() * 1000d;
                    //视频的url
                    if (ttFeedAd.getCustomVideo() != null) {
                        hostUnionFeedAdData.videoUrl = ttFeedAd.getCustomVideo().getVideoUrl();
                    }
                    //按钮文本
                    hostUnionFeedAdData.buttonText = ttFeedAd.getButtonText();

                    int interactionType = ttFeedAd.getInteractionType();
                    // Only interaction type 4 marks the ad as a download ad.
                    hostUnionFeedAdData.isDownloadAd = (4 == interactionType);
                    String taskAction = "";
                    // task_action is "3" for types 2 or 3, "4" for type 4, and the empty string
                    // for any other type. The key is always written.
                    if (interactionType == 2 || interactionType == 3) {
                        taskAction = "3";
                    } else if (interactionType == 4) {
                        //下载类广告
                        taskAction = "4";
                    }

                    hostUnionFeedAdData.adExt.put("task_action", taskAction);
                    // The result keeps a reference back to this wrapper, so the host must use this
                    // same instance for registering views, video listeners and reporting.
                    hostUnionFeedAdData.csjLoadAdClass = CsjAdFeed.this;

                    // The price defaults to "0", so a missing price yields an ecpm of 0.
                    String csjAdPriceStr = "0";
                    try {
                        //价格乘以10作为ecpm
                        Object price = ttFeedAd.getMediaExtraInfo().get("price");
                        if (price != null) {
                            csjAdPriceStr = String.valueOf(price);
                        }
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }

                    try {
                        //序列化媒体扩展信息
                        Gson gson = new Gson();
                        // If serializing the media-extra map fails, the exception is swallowed and
                        // the csjMediaExtraInfo key is simply not added.
                        String csjMediaExtraInfo = gson.toJson(ttFeedAd.getMediaExtraInfo());
                        hostUnionFeedAdData.adExt.put("csjMediaExtraInfo", csjMediaExtraInfo);
                    } catch (Throwable e) {
                    }

                    try {
                        // The price is parsed as an integer and multiplied by 10. For example "35"
                        // gives 350. A value like "35.5" throws, is logged, and ecpm keeps its
                        // previous value.
                        hostUnionFeedAdData.ecpm = Integer.parseInt(csjAdPriceStr) * 10L;
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }

                    // Compliance details are copied only for download ads that carry compliance
                    // info. Package name and size always get the fixed placeholder text rather
                    // than ad data.
                    if (hostUnionFeedAdData.isDownloadAd && ttFeedAd.getComplianceInfo() != null) {
                        hostUnionFeedAdData.adExt.put("appName", ttFeedAd.getComplianceInfo().getAppName());
                        hostUnionFeedAdData.adExt.put("appVersion", ttFeedAd.getComplianceInfo().getAppVersion());
                        hostUnionFeedAdData.adExt.put("appPackageName", "未知");
                        hostUnionFeedAdData.adExt.put("appSize", "未知");
                        hostUnionFeedAdData.adExt.put("appDeveloper", ttFeedAd.getComplianceInfo().getDeveloperName());
                        hostUnionFeedAdData.adExt.put("appIntroductionUrl", ttFeedAd.getComplianceInfo().getFunctionDescUrl());
                        hostUnionFeedAdData.adExt.put("appPermissionUrl", ttFeedAd.getComplianceInfo().getPermissionUrl());
                        hostUnionFeedAdData.adExt.put("appPrivacyUrl", ttFeedAd.getComplianceInfo().getPrivacyUrl());
                    }
                    //请求id
                    String adRequestId = "0";
                    // The request id falls back to "0" when the media-extra map is null or lacks
                    // request_id.
                    try {
                        Object ad_request_id = ttFeedAd.getMediaExtraInfo().get("request_id");
                        if (ad_request_id != null) {
                            adRequestId = String.valueOf(ad_request_id);
                        }
                    } catch (Throwable e) {
                        Logger.printStackTrace(e);
                    }
                    try {
                        hostUnionFeedAdData.adExt.put("adRequestId", adRequestId);
                    } catch (Throwable e) {
                        //ignore
                    }

                    // The ad is stored just before onAdLoad is called, so the host can already use
                    // this wrapper from inside that callback.
                    mTTFeedAd = ttFeedAd;
                    mAdLoadedTimestamp = currentTimeMillis;

                    mCustomizeVideo = ttFeedAd.getCustomVideo();

                    hostFeedAdLoadListener.onAdLoad(hostUnionFeedAdData);
                } catch (Throwable e) {
                    // An unexpected failure is reported to the plugin data service first, then
                    // passed to the host as error 103.
                    HostServerProvider.getPluginDataService().reportException(e);
                    //csj相关
                    if (hostFeedAdLoadListener != null) {
                        hostFeedAdLoadListener.onAdError(LOAD_ERROR_EXCEPTION, "csj onAdLoaded," + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * @return true 成功 ; false失败
     */
    @Override
    public boolean registerViewForInteraction(ViewGroup container,
                                              List<View> clickViewList,
                                              List<View> creativeViewList,
                                              final FeedAdInteractionListener interactionListener,
                                              @Nullable final FeedAdDownloadListener feedAdDownloadListener) {
        // isSupport is checked first, so the argument array is only built when a patch may apply.
        if (PatchProxy.isSupport(CsjAdFeed.class)) {
            Object result = PatchProxy.apply(new Object[]{container, clickViewList, creativeViewList,
                    interactionListener, feedAdDownloadListener}, this, CsjAdFeed.class, "3");
            if (result != PatchProxyResult.class) {
                return (boolean) result;
            }
        }
        //绑定交互对象
        mFeedAdInteractionListener = interactionListener;
        mFeedAdDownloadListener = feedAdDownloadListener;
        TTFeedAd ttFeedAd = mTTFeedAd;
        if (ttFeedAd == null) {
            return false;
        }
        //绑定交互对象
        ttFeedAd.registerViewForInteraction(container, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (PatchProxy.applyVoidTwoRefs(view, ad, this, getClass(), "1")) {
                    return;
                }

                if (mFeedAdInteractionListener != null) {
                    mFeedAdInteractionListener.onAdClicked();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (PatchProxy.applyVoidTwoRefs(view, ad, this, getClass(), "2")) {
                    return;
                }
                if (mFeedAdInteractionListener != null) {
                    mFeedAdInteractionListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (PatchProxy.applyVoidOneRefs(ad, this, getClass(), "3")) {
                    return;
                }

                if (mFeedAdInteractionListener != null) {
                    mFeedAdInteractionListener.onAdShow();
                }
            }
        });

        //绑定下载监听
        if (feedAdDownloadListener == null) {
            return true;
        }

        ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(getClass())
                        && PatchProxy.applyVoidFourRefs(totalBytes, currBytes, fileName,
                        appName, this, getClass(), "2")) {
                    return;
                }

                // A zero-byte callback counts as the download start only the first time. After
                // that it is reported as progress 0.
                if (currBytes == 0) {
                    //首次回调视为下载开始，之后进度为0
                    if (!mHasSendDownloadStart) {
                        mHasSendDownloadStart = true;
                        if (mFeedAdDownloadListener != null) {
                            mFeedAdDownloadListener.onDownloadStarted();
                        }
                    } else if (mFeedAdDownloadListener != null) {
                        mFeedAdDownloadListener.onDownloadProgress(0);
                    }
                } else {
                    int percent = 0;
                    // Progress is the integer percentage of bytes done. For example 512 of 2048
                    // bytes gives 25. An unknown or zero total gives 0 rather than dividing by
                    // zero.
                    if (totalBytes > 0) {
                        percent = (int) (100f * currBytes / totalBytes);
                    }
                    if (mFeedAdDownloadListener != null) {
                        mFeedAdDownloadListener.onDownloadProgress(percent);
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(getClass())
                        && PatchProxy.applyVoidFourRefs(totalBytes, currBytes, fileName,
                        appName, this, getClass(), "4")) {
                    return;
                }

                if (mFeedAdDownloadListener != null) {
                    mFeedAdDownloadListener.onDownloadFailed();
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(getClass())
                        && PatchProxy.applyVoidThreeRefs(totalBytes, fileName,
                        appName, this, getClass(), "5")) {
                    return;
                }

                if (mFeedAdDownloadListener != null) {
                    mFeedAdDownloadListener.onDownloadFinished();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (PatchProxy.isSupport(getClass())
                        && PatchProxy.applyVoidFourRefs(totalBytes, currBytes, fileName,
                        appName, this, getClass(), "3")) {
                    return;
                }

                // When the total size is unknown (zero or less) the pause is reported with -1
                // instead of a percentage. Otherwise it is computed like progress, for example 300
                // of 1200 bytes gives 25.
                if (totalBytes <= 0) {
                    if (mFeedAdDownloadListener != null) {
                        mFeedAdDownloadListener.onDownloadPaused(-1);
                    }
                } else {
                    if (mFeedAdDownloadListener != null) {
                        int percent = (int) (100f * currBytes / totalBytes);
                        mFeedAdDownloadListener.onDownloadPaused(percent);
                    }
                }
            }

            @Override
            public void onIdle() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) return;
                // Each download callback re-checks the field, because unregisterViewForInteraction
                // may have cleared it after the SDK listener was installed.
                if (mFeedAdDownloadListener != null) {
                    mFeedAdDownloadListener.onIdle();
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (PatchProxy.applyVoidTwoRefs(fileName, appName, this, getClass(), "6")) {
                    return;
                }

                if (mFeedAdDownloadListener != null) {
                    mFeedAdDownloadListener.onInstalled();
                }
            }
        });

        return true;
    }

    @Override
    public void unregisterViewForInteraction() {
        // Only the local listener fields are cleared; the SDK registrations stay on the ad. Their
        // callbacks keep firing but do nothing because every one checks these fields.
        mFeedAdDownloadListener = null;
        mFeedAdInteractionListener = null;
    }

    @Override
    public void reportVideoCompleted() {
        if (PatchProxy.applyVoid(this, CsjAdFeed.class, "9")) return;
        // Each report* method copies the field to a local and returns quietly when no custom video
        // exists, for example before a load or after destroy.
        TTFeedAd.CustomizeVideo customizeVideo = mCustomizeVideo;
        if (customizeVideo == null) {
            return;
        }
        customizeVideo.reportVideoFinish();
    }

    @Override
    public void reportVideoError(long currPos, int errorCode, int extra) {
        if (PatchProxy.isSupport(CsjAdFeed.class)
                && PatchProxy.applyVoidThreeRefs(currPos, errorCode, extra, this, CsjAdFeed.class, "10")) {
            return;
        }
        TTFeedAd.CustomizeVideo customizeVideo = mCustomizeVideo;
        if (customizeVideo == null) {
            return;
        }

        // The playback position, error code and extra code are passed to the SDK unchanged.
        customizeVideo.reportVideoError(currPos, errorCode, extra);
    }

    @Override
    public void reportVideoPause(long currPos) {
        if (PatchProxy.applyVoidLong(CsjAdFeed.class, "7", this, currPos)) return;
        TTFeedAd.CustomizeVideo customizeVideo = mCustomizeVideo;
        if (customizeVideo == null) {
            return;
        }

        // Pause and resume both forward the current playback position. Resume maps to the SDK's
        // reportVideoContinue.
        customizeVideo.reportVideoPause(currPos);
    }

    @Override
    public void reportVideoResume(long currPos) {
        if (PatchProxy.applyVoidLong(CsjAdFeed.class, "8", this, currPos)) return;
        TTFeedAd.CustomizeVideo customizeVideo = mCustomizeVideo;
        if (customizeVideo == null) {
            return;
        }

        customizeVideo.reportVideoContinue(currPos);
    }

    @Override
    public void reportVideoStart() {
        if (PatchProxy.applyVoid(this, CsjAdFeed.class, "6")) return;
        TTFeedAd.CustomizeVideo customizeVideo = mCustomizeVideo;
        if (customizeVideo == null) {
            return;
        }
        // A start is reported to the SDK as two events, auto-start first and then start.
        customizeVideo.reportVideoAutoStart();
        customizeVideo.reportVideoStart();

    }

    @Override
    public boolean setVideoListener(FeedAdVideoListener feedAdVideoListener) {
        Object result = PatchProxy.applyOneRefs(feedAdVideoListener, this, CsjAdFeed.class, "2");
        if (result != PatchProxyResult.class) {
            return (boolean) result;
        }

        // The field is assigned before the checks. Passing null therefore returns false and also
        // silences the callbacks installed by an earlier call.
        mFeedAdVideoListener = feedAdVideoListener;
        TTFeedAd ttFeedAd = mTTFeedAd;
        if (ttFeedAd == null || feedAdVideoListener == null) {
            return false;
        }

        // Each video callback forwards its event to the current listener field. The ad argument is
        // dropped, and progress values and error codes pass through unchanged.
        ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (PatchProxy.applyVoidLongLong(getClass(), "6", this,
                        current, duration)) {
                    return;
                }

                if (mFeedAdVideoListener != null) {
                    mFeedAdVideoListener.onProgressUpdate(current, duration);
                }
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                if (PatchProxy.applyVoidOneRefs(ad, this, getClass(), "7")) {
                    return;
                }

                if (mFeedAdVideoListener != null) {
                    mFeedAdVideoListener.onVideoAdComplete();
                }
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                if (PatchProxy.applyVoidOneRefs(ad, this, getClass(), "5")) {
                    return;
                }

                if (mFeedAdVideoListener != null) {
                    mFeedAdVideoListener.onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                if (PatchProxy.applyVoidOneRefs(ad, this, getClass(), "4")) {
                    return;
                }

                if (mFeedAdVideoListener != null) {
                    mFeedAdVideoListener.onVideoAdPaused();
                }
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                if (PatchProxy.applyVoidOneRefs(ad, this, getClass(), "3")) {
                    return;
                }

                if (mFeedAdVideoListener != null) {
                    mFeedAdVideoListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (PatchProxy.applyVoidIntInt(getClass(), "2", this,
                        errorCode, extraCode)) {
                    return;
                }

                if (mFeedAdVideoListener != null) {
                    mFeedAdVideoListener.onVideoError(errorCode, extraCode);
                }
            }

            @Override
            public void onVideoLoad(TTFeedAd ad) {
                if (PatchProxy.applyVoidOneRefs(ad, this, getClass(), "1")) {
                    return;
                }

                if (mFeedAdVideoListener != null) {
                    mFeedAdVideoListener.onVideoLoad();
                }
            }
        });
        // True means a video listener is now installed on the stored ad. False is returned only
        // when no ad is loaded or the given listener is null.
        return true;
    }
}
