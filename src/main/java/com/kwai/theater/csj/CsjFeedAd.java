/*
 * Loads one CSJ feed ad, turns it into a HostUnionFeedAdData for the host, and then links that ad
 * to the host's listeners. loadFeedAd stores the ad, its custom video and the load time in fields.
 * The data object points back to this instance through csjLoadAdClass, and the register,
 * set-listener and report methods all act on the stored ad. Host listeners are kept in fields and
 * read each time an SDK callback fires, so replacing or clearing them changes where later events
 * go. isValid and destroy both depend on feedAd, which a failed load or destroy sets to null.
 */
package com.kwai.theater.csj;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.Gson;
import com.kwai.theater.api.core.constant.AppConstants;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.FeedAdVideoListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.service.ServiceLocator;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CsjFeedAd implements IHostCsjAdFeed {
    /**
     * An ad counts as valid for one hour (3,600,000 ms) after loadTime; isValid compares elapsed
     * wall-clock time against this.
     */
    private static final long VALID_DURATION_MS = TimeUnit.HOURS.toMillis(1);
    /**
     * Set only when a non-empty ad list arrives and stays 0 before that, but isValid also requires
     * feedAd, so an unloaded instance is never valid.
     */
    private long loadTime;

    private TTFeedAd feedAd;
    private TTFeedAd.CustomizeVideo customVideo;
    private FeedAdInteractionListener interactionListener;
    private FeedAdVideoListener videoListener;
    private FeedAdDownloadListener downloadListener;
    /**
     * Marks that onDownloadStarted has been sent; it is never reset, so later zero-byte updates
     * become progress 0 instead of a second start.
     */
    private boolean downloadStarted;

    @Override
    public void loadFeedAd(String csjPosId, HostFeedAdLoadListener loadListener) {
        // A new TTAdNative is built on each call from the context held by ServiceLocator.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(ServiceLocator.getContext());
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(csjPosId)
                //请求广告数量
                .setAdCount(1)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        Logger2.debug("CsjAdFeed", "loadFeedAd csjPosId: " + csjPosId);

        // Only one ad is requested and the SDK answers through this callback; a null loadListener
        // makes both paths return without touching any field.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadListener == null) {
                    return;
                }
                loadListener.onAdError(code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                String requestId = "0";
                try {
                    if (loadListener == null) {
                        return;
                    }
                    // A null or empty list is reported as error 102 and leaves any previously
                    // stored ad in place.
                    if (ads == null || ads.isEmpty()) {
                        loadListener.onAdError(102, "csj onAdLoaded,但是广告无填充");
                        return;
                    }
                    // loadTime and feedAd are set before the data is built. If a later step
                    // throws, feedAd is cleared again in the catch block below.
                    loadTime = System.currentTimeMillis();
                    TTFeedAd ad = ads.get(0);
                    feedAd = ad;
                    HostUnionFeedAdData data = new HostUnionFeedAdData();
                    data.adType = 5;
                    data.title = ad.getTitle();
                    data.desc = ad.getDescription();
                    // If the ad has no icon this dereference throws, and the outer catch turns the
                    // load into error 103.
                    data.iconUrl = ad.getIcon().getImageUrl();
                    data.source = ad.getSource();
                    // isLiveAd is set only when the host API version is at least 22 and the image
                    // mode is 166; otherwise it keeps its default. An API_VERSION that is not an
                    // integer throws into the outer catch.
                    if (Integer.parseInt(AppConstants.API_VERSION) >= 22) {
                        if (ad.getImageMode() == 166) {
                            data.isLiveAd = true;
                        }
                    }
                    data.adView = ad.getAdView();

                    TTImage image = null;
                    // Only the first image is used; with no images the URL is empty and both sizes
                    // are 0.
                    if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                        image = ad.getImageList().get(0);
                    }
                    data.imageUrl = image != null ? image.getImageUrl() : "";
                    data.imageHeight = image != null ? image.getHeight() : 0;
                    data.imageWidth = image != null ? image.getWidth() : 0;
                    // The SDK duration is multiplied by 1000, so a value of 15 becomes 15000.0.
                    data.videoDuration = (double) (ad.getVideoDuration() * 1000);
                    // customVideo is stored even when null; the report methods below only act when
                    // it is non-null.
                    customVideo = ad.getCustomVideo();
                    if (ad.getCustomVideo() != null) {
                        data.videoUrl = ad.getCustomVideo().getVideoUrl();
                    }
                    data.buttonText = ad.getButtonText();
                    int interactionType = ad.getInteractionType();
                    data.isDownloadAd = (4 == interactionType);
                    String interactionTip = "";
                    // Interaction types 2 and 3 both map to task_action "3", type 4 maps to "4",
                    // and any other type leaves an empty string.
                    switch (interactionType) {
                        case 2:
                        case 3:
                            interactionTip = "3";
                            break;
                        case 4:
                            interactionTip = "4";
                            break;
                    }
                    data.adExt.put("task_action", interactionTip);
                    // Passing this instance lets the host later call the register, listener and
                    // report methods on the object that holds the loaded ad.
                    data.csjLoadAdClass = CsjFeedAd.this;


                    String price = "0";
                    try {
                        // get returns an Object, so a missing key becomes the text "null", which
                        // the ecpm parse below rejects.
                        price = String.valueOf(feedAd.getMediaExtraInfo().get("price"));
                    } catch (Throwable th) {
                        Logger2.printStackTrace(th);
                    }

                    // A failure while serializing the extra info is ignored, so csjMediaExtraInfo
                    // is simply absent from adExt.
                    try {
                        Gson gson = new Gson();
                        Map<String, Object> csjMediaExtraInfo = ad.getMediaExtraInfo();
                        String csjMediaExt = gson.toJson(csjMediaExtraInfo);
                        data.adExt.put("csjMediaExtraInfo", csjMediaExt);
                    } catch (Throwable th) {
                    }

                    try {
                        // ecpm is ten times the price: "35" gives 350. A price that is not an
                        // integer, such as "null", throws, is logged, and ecpm keeps its default.
                        data.ecpm = Integer.parseInt(price) * 10L;
                    } catch (Throwable th) {
                        Logger2.printStackTrace(th);
                    }

                    // Compliance fields are filled only for download ads (interaction type 4);
                    // package name and size are fixed text rather than values read from the ad.
                    if (data.isDownloadAd) {
                        data.adExt.put("appName", feedAd.getComplianceInfo().getAppName());
                        data.adExt.put("appVersion", feedAd.getComplianceInfo().getAppVersion());
                        data.adExt.put("appPackageName", "未知");
                        data.adExt.put("appSize", "未知");
                        data.adExt.put("appDeveloper", feedAd.getComplianceInfo().getDeveloperName());
                        data.adExt.put("appIntroductionUrl", feedAd.getComplianceInfo().getFunctionDescUrl());
                        data.adExt.put("appPermissionUrl", feedAd.getComplianceInfo().getPermissionUrl());
                        data.adExt.put("appPrivacyUrl", feedAd.getComplianceInfo().getPrivacyUrl());
                    }
                    try {
                        requestId = String.valueOf(feedAd.getMediaExtraInfo().get("request_id"));
                    }catch (Throwable th){
                        Logger2.printStackTrace(th);
                    }finally {
                        data.adExt.put("adRequestId", requestId);
                    }

                    // onAdLoad runs inside the try, so an exception thrown by the host listener is
                    // also reported and turned into error 103 with the ad cleared.
                    loadListener.onAdLoad(data);
                } catch (Throwable th) {
                    ServiceLocator.getExceptionReporter().reportException(th);
                    // Clearing customVideo as well makes the report methods no-ops after a failed
                    // conversion, and a null feedAd makes isValid false.
                    feedAd = null;
                    customVideo = null;
                    if (loadListener != null) {
                        loadListener.onAdError(103, "csj onAdLoaded," + th.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void unregisterViewForInteraction() {
        // Only the host listeners are dropped; the SDK callbacks stay registered but find null
        // fields and forward nothing.
        interactionListener = null;
        downloadListener = null;
    }

    @Override
    public boolean registerViewForInteraction(
            ViewGroup container,
            List<View> clickViews,
            List<View> ctaActionViews,
            FeedAdInteractionListener interactionListener,
            @Nullable FeedAdDownloadListener downloadListener) {
        // Listeners are stored before the feedAd check, so they are replaced even when false is
        // returned because no ad is loaded.
        this.interactionListener = interactionListener;
        this.downloadListener = downloadListener;

        if (feedAd == null) {
            return false;
        }

        // Both plain clicks and creative clicks reach the host as the same onAdClicked event.
        TTNativeAd.AdInteractionListener adListener = new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (CsjFeedAd.this.interactionListener != null) {
                    CsjFeedAd.this.interactionListener.onAdClicked();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (CsjFeedAd.this.interactionListener != null) {
                    CsjFeedAd.this.interactionListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (CsjFeedAd.this.interactionListener != null) {
                    CsjFeedAd.this.interactionListener.onAdShow();
                }
            }
        };
        feedAd.registerViewForInteraction(container, clickViews, ctaActionViews, adListener);
        // Without a download listener the SDK download callbacks are not set, and registration
        // still counts as successful.
        if (downloadListener == null) {
            return true;
        }

        feedAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (CsjFeedAd.this.downloadListener != null) {
                    CsjFeedAd.this.downloadListener.onIdle();
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // A zero byte count marks the start: the first one sends onDownloadStarted, and
                // any later one is reported as progress 0.
                if (currBytes == 0) {
                    if (!downloadStarted) {
                        downloadStarted = true;
                        if (CsjFeedAd.this.downloadListener != null) {
                            CsjFeedAd.this.downloadListener.onDownloadStarted();
                        }
                    } else {
                        if (CsjFeedAd.this.downloadListener != null) {
                            CsjFeedAd.this.downloadListener.onDownloadProgress(0);
                        }
                    }
                    return;
                }

                if (totalBytes <= 0L) {
                    if (CsjFeedAd.this.downloadListener != null) {
                        CsjFeedAd.this.downloadListener.onDownloadProgress(0);
                    }
                    return;
                }

                // Progress is a truncated percentage, e.g. 512 of 2048 bytes gives 25.
                int status = (int) (currBytes * 100f / totalBytes);
                if (CsjFeedAd.this.downloadListener != null) {
                    CsjFeedAd.this.downloadListener.onDownloadProgress(status);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                // With an unknown total the pause is reported as -1; otherwise as the truncated
                // percentage, e.g. 300 of 1000 bytes gives 30.
                if (totalBytes <= 0L) {
                    if (CsjFeedAd.this.downloadListener != null) {
                        CsjFeedAd.this.downloadListener.onDownloadPaused(-1);
                    }
                    return;
                }
                int status = (int) (currBytes * 100f / totalBytes);
                if (CsjFeedAd.this.downloadListener != null) {
                    CsjFeedAd.this.downloadListener.onDownloadPaused(status);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (CsjFeedAd.this.downloadListener != null) {
                    CsjFeedAd.this.downloadListener.onDownloadFailed();
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (CsjFeedAd.this.downloadListener != null) {
                    CsjFeedAd.this.downloadListener.onDownloadFinished();
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (CsjFeedAd.this.downloadListener != null) {
                    CsjFeedAd.this.downloadListener.onInstalled();
                }
            }
        });

        return true;
    }

    @Override
    public void reportVideoCompleted() {
        // customVideo is taken from the loaded ad, and each report method returns early while
        // it is null.
        if (customVideo == null) {
            return;
        }
        customVideo.reportVideoFinish();
    }

    @Override
    public void reportVideoError(long position, int what, int extra) {
        if (customVideo == null) {
            return;
        }
        customVideo.reportVideoError(position, what, extra);
    }

    @Override
    public void reportVideoPause(long position) {
        if (customVideo == null) {
            return;
        }
        customVideo.reportVideoPause(position);
    }

    @Override
    public void reportVideoResume(long position) {
        if (customVideo == null) {
            return;
        }
        customVideo.reportVideoContinue(position);
    }

    @Override
    public void reportVideoStart() {
        if (customVideo == null) {
            return;
        }
        // Both the auto-start and the start report are sent for every start.
        customVideo.reportVideoAutoStart();
        customVideo.reportVideoStart();
    }

    @Override
    public boolean setVideoListener(FeedAdVideoListener videoListener) {
        // The field is updated first; false means no ad is loaded or the listener is null, and in
        // that case no SDK video callbacks are set.
        this.videoListener = videoListener;
        if (feedAd == null || videoListener == null) {
            return false;
        }
        feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                if (CsjFeedAd.this.videoListener != null) {
                    CsjFeedAd.this.videoListener.onVideoLoad();
                }
            }

            @Override
            public void onVideoError(int what, int extra) {
                if (CsjFeedAd.this.videoListener != null) {
                    CsjFeedAd.this.videoListener.onVideoError(what, extra);
                }
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                if (CsjFeedAd.this.videoListener != null) {
                    CsjFeedAd.this.videoListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                if (CsjFeedAd.this.videoListener != null) {
                    CsjFeedAd.this.videoListener.onVideoAdPaused();
                }
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                if (CsjFeedAd.this.videoListener != null) {
                    CsjFeedAd.this.videoListener.onVideoAdContinuePlay();
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (CsjFeedAd.this.videoListener != null) {
                    CsjFeedAd.this.videoListener.onProgressUpdate(current, duration);
                }
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                if (CsjFeedAd.this.videoListener != null) {
                    CsjFeedAd.this.videoListener.onVideoAdComplete();
                }
            }
        });
        return true;
    }

    @Override
    public boolean isValid() {
        // For example, an ad loaded at time t stays valid until just before t + 3,600,000 ms.
        return feedAd != null && System.currentTimeMillis() - loadTime < VALID_DURATION_MS;
    }

    @Override
    public void destroy() {
        // The SDK ad is destroyed and dropped; customVideo and the host listeners are left as they
        // are.
        if (feedAd != null) {
            feedAd.destroy();
        }
        feedAd = null;
    }

}
