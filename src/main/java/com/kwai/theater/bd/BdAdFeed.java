/*
 * Adapts a Baidu native feed ad to the host's feed-ad interface. loadFeedAd requests ads and maps
 * the first returned NativeResponse into a HostUnionFeedAdData. It reports success or an error
 * code to the host listener, and keeps that response only when the mapping finishes.
 * registerViewForInteraction then binds views to the kept response and relays click, exposure and
 * download-status events to listeners held in fields. unregisterViewForInteraction clears those
 * listeners, and destroy drops the response, after which isValid is false and registration returns
 * false.
 */
package com.kwai.theater.bd;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;
import android.text.TextUtils;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.service.HostServerProvider;

import java.util.List;

public class BdAdFeed implements IHostBdAdFeed {
    /**
     * Reported when an unexpected Throwable escapes the mapping in onNativeLoad.
     */
    private static final int LOAD_ERROR_EXCEPTION = 103;
    /**
     * Reported when the SDK load callback delivers a null or empty list, or a null first item.
     */
    private static final int LOAD_ERROR_NO_AD = 102;
    /**
     * Stored by loadFeedAd and needed later by isValid to ask the SDK whether the ad is ready.
     */
    private Context mContext;
    private FeedAdDownloadListener mFeedAdDownloadListener;
    private FeedAdInteractionListener mFeedAdInteractionListener;
    /**
     * Non-null only after a load whose mapping succeeded, and set back to null by destroy.
     */
    private NativeResponse mNativeResponse;

    /**
     * A null response or a non-download ad gets the SDK button text, or a detail label when that
     * text is empty. For download ads the label follows the download status: 0 to 100 gives a
     * progress label, and 101 to 104 give fixed labels. Any other status falls back to the SDK
     * text or a download label. For example, status 42 yields "下载中：42%".
     */
    private String getButtonText(NativeResponse nativeResponse) {
        Object result = PatchProxy.applyOneRefs(nativeResponse, this, BdAdFeed.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (nativeResponse == null) {
            return "查看详情";
        }
        // Action type 2 is the same test that onNativeLoad uses for isDownloadAd, so the status
        // labels apply only to download ads.
        if (nativeResponse.getAdActionType() != 2) {
            return !TextUtils.isEmpty(nativeResponse.getActButtonString()) ? nativeResponse.getActButtonString() : "查看详情";
        }
        int downloadStatus = nativeResponse.getDownloadStatus();
        if (downloadStatus >= 0 && downloadStatus <= 100) {
            return "下载中：" + downloadStatus + "%";
        }
        if (downloadStatus == 101) {
            return "点击安装";
        }
        if (downloadStatus == 102) {
            return "继续下载";
        }
        if (downloadStatus == 103) {
            return "点击启动";
        }
        if (downloadStatus == 104) {
            return "重新下载";
        }
        // Reached for download ads whose status lies outside 0 to 104, for example a negative
        // value.
        return !TextUtils.isEmpty(nativeResponse.getActButtonString()) ? nativeResponse.getActButtonString() : "点击下载";
    }

    @Override // com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
    public void destroy() {
        // Only the response is cleared; the context and any registered listeners stay in place
        // until unregisterViewForInteraction runs.
        this.mNativeResponse = null;
    }

    @Override // com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
    public boolean isValid() {
        Object result = PatchProxy.apply(this, BdAdFeed.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        NativeResponse nativeResponse = this.mNativeResponse;
        Context context = this.mContext;
        // True only when a load has stored both a response and a context and the SDK reports the
        // response ready for that context.
        return (nativeResponse == null || context == null || !nativeResponse.isReady(context)) ? false : true;
    }

    @Override // com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
    public void loadFeedAd(Context context, String codeId, final HostFeedAdLoadListener hostFeedAdLoadListener) {
        if (PatchProxy.applyVoidThreeRefs(context, codeId, hostFeedAdLoadListener, this, BdAdFeed.class, "1")) {
            return;
        }
        // The context is stored before the request, so isValid can use it once a response arrives.
        this.mContext = context;
        // Each call builds a new manager with default request parameters. A later load replaces
        // mNativeResponse only if its mapping succeeds.
        new BaiduNativeManager(context, codeId).loadFeedAd(new RequestParameters.Builder().build(), new BaiduNativeManager.FeedAdListener() {
            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onLpClosed() {
            }

            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onNativeFail(int errorCode, String message, NativeResponse nativeResponse) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "2", this, errorCode, message, nativeResponse)) {
                    return;
                }
                HostFeedAdLoadListener hostFeedAdLoadListener2 = hostFeedAdLoadListener;
                if (hostFeedAdLoadListener2 != null) {
                    // The SDK failure code and message are passed on unchanged, unlike the
                    // load-time failures that use this class's own codes.
                    hostFeedAdLoadListener2.onAdError(errorCode, message);
                }
            }

            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onNativeLoad(List<NativeResponse> list) {
                if (PatchProxy.applyVoidOneRefs(list, this, getClass(), "1")) {
                    return;
                }
                try {
                    // With no host listener the response is never stored, so a later
                    // registerViewForInteraction returns false.
                    if (hostFeedAdLoadListener == null) {
                        return;
                    }
                    if (list != null && !list.isEmpty()) {
                        // Only the first response in the list is used; any others are ignored.
                        NativeResponse nativeResponse = list.get(0);
                        if (nativeResponse == null) {
                            hostFeedAdLoadListener.onAdError(LOAD_ERROR_NO_AD, "bqt广告数据为null");
                            return;
                        }
                        HostUnionFeedAdData hostUnionFeedAdData = new HostUnionFeedAdData();
                        hostUnionFeedAdData.title = nativeResponse.getDesc();
                        hostUnionFeedAdData.desc = nativeResponse.getTitle();
                        hostUnionFeedAdData.iconUrl = nativeResponse.getIconUrl();
                        // Image fallback order: the main image URL, then the first multi-picture
                        // URL, then an empty string, so imageUrl is never left null here.
                        if (TextUtils.isEmpty(nativeResponse.getImageUrl())) {
                            if (nativeResponse.getMultiPicUrls() != null && !nativeResponse.getMultiPicUrls().isEmpty()) {
                                hostUnionFeedAdData.imageUrl = nativeResponse.getMultiPicUrls().get(0);
                            } else {
                                hostUnionFeedAdData.imageUrl = "";
                            }
                        } else {
                            hostUnionFeedAdData.imageUrl = nativeResponse.getImageUrl();
                        }
                        hostUnionFeedAdData.imageWidth = nativeResponse.getMainPicWidth();
                        hostUnionFeedAdData.imageHeight = nativeResponse.getMainPicHeight();
                        hostUnionFeedAdData.videoUrl = nativeResponse.getVideoUrl();
                        // The SDK duration is multiplied by 1000, so a duration of 15 becomes
                        // 15000.
                        hostUnionFeedAdData.videoDuration = nativeResponse.getDuration() * 1000;
                        BdAdFeed bdAdFeed = BdAdFeed.this;
                        // Stores this wrapper on the data object so the instance travels with the
                        // ad data handed to the host.
                        hostUnionFeedAdData.bqtLoadAdClass = bdAdFeed;
                        hostUnionFeedAdData.buttonText = bdAdFeed.getButtonText(nativeResponse);
                        try {
                            String eCPMLevel = nativeResponse.getECPMLevel();
                            if (!TextUtils.isEmpty(eCPMLevel)) {
                                // The level string is parsed and multiplied by 10, so "35" becomes
                                // 350. A non-numeric level throws, is logged, and leaves ecpm
                                // unset while mapping continues.
                                hostUnionFeedAdData.ecpm = Long.parseLong(eCPMLevel) * 10;
                            }
                        } catch (Throwable e) {
                            Logger.printStackTrace(e);
                        }
                        boolean isDownloadAd = nativeResponse.getAdActionType() == 2;
                        hostUnionFeedAdData.isDownloadAd = isDownloadAd;
                        if (isDownloadAd) {
                            hostUnionFeedAdData.adExt.put("appName", nativeResponse.getDesc());
                            hostUnionFeedAdData.adExt.put("appVersion", nativeResponse.getAppVersion());
                            hostUnionFeedAdData.adExt.put("appPackageName", nativeResponse.getAppPackage());
                            // The size is divided by 1024 twice with integer truncation, so
                            // 5,500,000 gives "5M", and a size of 0 or less gives a fixed unknown
                            // label.
                            hostUnionFeedAdData.adExt.put("appSize", nativeResponse.getAppSize() <= 0 ? "未知" : ((int) (nativeResponse.getAppSize() / 1024 / 1024)) + "M");
                            hostUnionFeedAdData.adExt.put("appDeveloper", nativeResponse.getPublisher());
                            hostUnionFeedAdData.adExt.put("appIntroductionUrl", nativeResponse.getAppFunctionLink());
                            hostUnionFeedAdData.adExt.put("appPermissionUrl", nativeResponse.getAppPermissionLink());
                            hostUnionFeedAdData.adExt.put("appPrivacyUrl", nativeResponse.getAppPrivacyLink());
                        }
                        try {
                            // Stays "0" when the SDK has no request_id entry or the lookup throws.
                            String requestId = "0";
                            try {
                                Object adDataForKey = nativeResponse.getAdDataForKey("request_id");
                                if (adDataForKey != null) {
                                    requestId = String.valueOf(adDataForKey);
                                }
                            } catch (Throwable e) {
                                Logger.printStackTrace(e);
                            }
                            hostUnionFeedAdData.adExt.put("adRequestId", requestId);
                        } catch (Throwable unused) {
                        }
                        try {
                            Object actUrl = nativeResponse.getAdDataForKey("act_url");
                            String taskAction = "";
                            if (actUrl != null) {
                                // The value must be a numeric String. Any other type or text
                                // throws, is logged, and leaves task_action absent from adExt.
                                int parseInt = Integer.parseInt((String) actUrl);
                                // Mapping: 1 gives "4", 6 or 7 give "3", and any other number or a
                                // missing value gives an empty string.
                                if (parseInt == 1) {
                                    taskAction = "4";
                                } else if (parseInt == 6 || parseInt == 7) {
                                    taskAction = "3";
                                }
                            }
                            hostUnionFeedAdData.adExt.put("task_action", taskAction);
                        } catch (Throwable e) {
                            Logger.printStackTrace(e);
                        }
                        // Stored only after all mapping steps have run, just before success is
                        // reported, so registerViewForInteraction sees a fully handled response.
                        BdAdFeed.this.mNativeResponse = nativeResponse;
                        hostFeedAdLoadListener.onAdLoad(hostUnionFeedAdData);
                        return;
                    }
                    // Reached when the list is null or empty.
                    hostFeedAdLoadListener.onAdError(LOAD_ERROR_NO_AD, "bqt onAdLoaded,但是广告无填充");
                } catch (Throwable e) {
                    // Any Throwable from the mapping or the listener is reported through the
                    // plugin data service, and then turned into LOAD_ERROR_EXCEPTION with the
                    // exception message appended.
                    HostServerProvider.getPluginDataService().reportException(e);
                    HostFeedAdLoadListener hostFeedAdLoadListener2 = hostFeedAdLoadListener;
                    if (hostFeedAdLoadListener2 != null) {
                        hostFeedAdLoadListener2.onAdError(LOAD_ERROR_EXCEPTION, "bqt onAdLoaded," + e.getMessage());
                    }
                }
            }

            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onNoAd(int errorCode, String message, NativeResponse nativeResponse) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "3", this, errorCode, message, nativeResponse)) {
                    return;
                }
                HostFeedAdLoadListener hostFeedAdLoadListener2 = hostFeedAdLoadListener;
                if (hostFeedAdLoadListener2 != null) {
                    hostFeedAdLoadListener2.onAdError(errorCode, message);
                }
            }

            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onVideoDownloadFailed() {
            }

            @Override // com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener
            public void onVideoDownloadSuccess() {
            }
        });
    }

    @Override // com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
    public boolean registerViewForInteraction(View view, List<View> clickViews, List<View> creativeViews, @NonNull FeedAdInteractionListener feedAdInteractionListener, FeedAdDownloadListener feedAdDownloadListener) {
        // The argument array is built only when PatchProxy.isSupport returns true for this class.
        if (PatchProxy.isSupport(BdAdFeed.class)) {
            Object result = PatchProxy.apply(new Object[]{view, clickViews, creativeViews, feedAdInteractionListener, feedAdDownloadListener}, this, BdAdFeed.class, "2");
            if (result != PatchProxyResult.class) {
                return ((Boolean) result).booleanValue();
            }
        }
        // The listeners are stored even when the method then returns false because no response is
        // loaded.
        this.mFeedAdInteractionListener = feedAdInteractionListener;
        this.mFeedAdDownloadListener = feedAdDownloadListener;
        NativeResponse nativeResponse = this.mNativeResponse;
        if (nativeResponse == null) {
            return false;
        }
        // The SDK callbacks read the listeners from the fields each time they fire, so
        // unregisterViewForInteraction or a later registration changes where events go without
        // registering the views again.
        nativeResponse.registerViewForInteraction(view, clickViews, creativeViews, new NativeResponse.AdInteractionListener() {
            @Override // com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener
            public void onAdClick() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (BdAdFeed.this.mFeedAdInteractionListener != null) {
                    BdAdFeed.this.mFeedAdInteractionListener.onAdClicked();
                }
            }

            @Override // com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener
            public void onADExposed() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                if (BdAdFeed.this.mFeedAdInteractionListener != null) {
                    BdAdFeed.this.mFeedAdInteractionListener.onAdShow();
                }
            }

            @Override // com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener
            public void onADExposureFailed(int errorCode) {
                if (PatchProxy.applyVoidInt(getClass(), "3", this, errorCode)) {
                    return;
                }
                if (BdAdFeed.this.mFeedAdInteractionListener != null) {
                    // The SDK exposure error code is passed on with a fixed message.
                    BdAdFeed.this.mFeedAdInteractionListener.onAdError(errorCode, "bqt exposure failed");
                }
            }

            @Override // com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener
            public void onADStatusChanged() {
                if (PatchProxy.applyVoid(this, getClass(), "4")) {
                    return;
                }
                // Reads the current response, so nothing is dispatched once destroy has cleared
                // it.
                NativeResponse nativeResponse2 = BdAdFeed.this.mNativeResponse;
                FeedAdDownloadListener feedAdDownloadListener2 = BdAdFeed.this.mFeedAdDownloadListener;
                if (feedAdDownloadListener2 == null || nativeResponse2 == null) {
                    return;
                }
                int downloadStatus = nativeResponse2.getDownloadStatus();
                // Status values follow the same ranges as getButtonText: 0 to 100 are progress,
                // 101 to 104 map to finished, paused, installed and failed, and anything else
                // means idle.
                if (downloadStatus >= 0 && downloadStatus <= 100) {
                    feedAdDownloadListener2.onDownloadProgress(downloadStatus);
                } else if (downloadStatus == 101) {
                    feedAdDownloadListener2.onDownloadFinished();
                } else if (downloadStatus == 102) {
                    // The raw status, which is always 102 on this branch, is passed as the pause
                    // argument.
                    feedAdDownloadListener2.onDownloadPaused(downloadStatus);
                } else if (downloadStatus == 103) {
                    feedAdDownloadListener2.onInstalled();
                } else if (downloadStatus == 104) {
                    feedAdDownloadListener2.onDownloadFailed();
                } else {
                    feedAdDownloadListener2.onIdle();
                }
            }

            @Override // com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener
            public void onAdUnionClick() {
            }
        });
        return true;
    }

    @Override // com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
    public void unregisterViewForInteraction() {
        // Only the listeners are cleared; the response stays, so a later
        // registerViewForInteraction can bind the views again.
        this.mFeedAdInteractionListener = null;
        this.mFeedAdDownloadListener = null;
    }
}
