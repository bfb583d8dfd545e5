/*
 * Requests one feed ad from the host ad service for a session, turns the host's result into a
 * ThirdAdInfo and hands it to the caller's listener. Every outcome is sent both to the caller and
 * to ThirdUnionFeedAdMonitor, and failures and fills are also reported to AdThirdReportManager. A
 * config render type selects which of two position ids is requested, and that same id is used in
 * the log and in every report. Live ads are treated differently only when the host supports API
 * level 22.
 */
package com.kwai.theater.component.base.ad.union.by.feed;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor;
import com.kwai.theater.component.base.ad.union.widget.PositionId;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.ad.listener.ThirdUnionFeedAdListener;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.TextUtils;

public class CsjFeedAdLoadUtil {
    private static final String TAG = "CsjUnionFeedAdLoadUtil";


    /**
     * The result arrives only through the listener, never as a return value. SDK-not-ready and
     * thrown errors call onAdError before returning, and load outcomes arrive later through the
     * host callback.
     */
    public static void load(String sessionId, @NonNull ThirdUnionFeedAdListener thirdUnionFeedAdListener) {
        // Captured before the SDK check, so every reported duration is measured from the call
        // itself, including the early failure paths.
        long requestTime = System.currentTimeMillis();
        // Only render type 1 selects the strong-style position id, and any other value falls back
        // to the literal id.
        final boolean isStrongStyle = ConfigManagerSingle.Companion.getInstance().thirdFeedAdRenderType() == 1;
        try {
            // The SDK must be initialized first; otherwise the caller gets code 100 and the
            // monitor records the same code with the elapsed time.
            if (!ServiceProvider.getHostService(IHostCsjAdService.class).isSdkInitSuccess()) {
                thirdUnionFeedAdListener.onAdError(100, "csj sdk未初始化");
                ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(5, 100, "csj sdk未初始化",
                        System.currentTimeMillis() - requestTime, sessionId);
                return;
            }
            Logger.d(TAG, "csj pos id:" + (isStrongStyle ? PositionId.CSJ_FEED_STRONG_STYLE_POS_ID : "965994961"));

            // A new feed object is created per call and kept only as a local, so nothing here
            // retains it after the callback.
            IHostCsjAdFeed mFeedAd = ServiceProvider.getHostService(IHostCsjAdService.class).createFeedAd();
            mFeedAd.loadFeedAd(isStrongStyle ? PositionId.CSJ_FEED_STRONG_STYLE_POS_ID : "965994961", new HostFeedAdLoadListener() {
                @Override
                public void onAdError(int code, String msg) {
                    Logger.d(TAG, "onAdError: errorCode=" + code + ", errorMsg= " + msg);
                    thirdUnionFeedAdListener.onAdError(code, msg);

                    ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(5, code, msg, System.currentTimeMillis() - requestTime, sessionId);
                    AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", isStrongStyle ? PositionId.CSJ_FEED_STRONG_STYLE_POS_ID : "965994961", 0)
                            .sessionId(sessionId)
                            .build());
                }

                @Override
                public void onAdLoad(HostUnionFeedAdData data) {
                    boolean noVideo;
                    // With API 22 support a live ad may lack a video URL. For example, isLiveAd
                    // true with an empty videoUrl gives noVideo false on 22, but true on older
                    // hosts.
                    if (AppEnv.isHostApiSupport(22)) {
                        noVideo = !data.isLiveAd && TextUtils.isEmpty(data.videoUrl);
                    } else {
                        noVideo = TextUtils.isEmpty(data.videoUrl);
                    }
                    if (noVideo) {
                        // Routed through this listener's own onAdError, so code 102 gets the same
                        // caller notice and failure reporting as a host error.
                        onAdError(102, "csj视频url为空");
                        return;
                    }
                    ThirdAdInfo info = new ThirdAdInfo();
                    info.title = data.title;
                    info.desc = data.desc;
                    info.iconUrl = data.iconUrl;
                    info.imageUrl = data.imageUrl;
                    info.videoDuration = data.videoDuration;
                    info.videoUrl = data.videoUrl;
                    info.buttonText = data.buttonText;
                    info.csjLoadAdClass = data.csjLoadAdClass;
                    // These two fields are copied only when the host supports them; otherwise they
                    // keep ThirdAdInfo's defaults.
                    if (AppEnv.isHostApiSupport(22)) {
                        info.isLiveAd = data.isLiveAd;
                        info.customPlayerView = data.adView;
                    }
                    info.ecpm = data.ecpm;
                    info.isDownloadAd = data.isDownloadAd;
                    info.adExt = data.adExt;
                    // Type 5 matches the type passed to every monitor call in this method.
                    info.adType = 5;
                    info.adTypeStr = "穿山甲";

                    Logger.d(TAG, "onAdLoad: " + info);
                    thirdUnionFeedAdListener.onAdLoad(info);
                    ThirdUnionFeedAdMonitor.reportFeedAdRequestSuccess(5, System.currentTimeMillis() - requestTime, info.ecpm, sessionId);

                    AdThirdReportManager.reportAdRequestFillTask(
                            AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", isStrongStyle ? PositionId.CSJ_FEED_STRONG_STYLE_POS_ID : "965994961", info.ecpm)
                                    .sessionId(sessionId)
                                    .setRequestExternalAdvertisingId(info.requestExternalAdvertisingId)
                                    .build());
                }
            });
        } catch (Throwable e) {
            // Catches anything thrown while looking up the service or starting the load and
            // reports it as code 101. The message passed on may be null.
            Logger.printStackTrace(e);
            thirdUnionFeedAdListener.onAdError(101, e.getMessage());
            ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(5, 101, e.getMessage(), System.currentTimeMillis() - requestTime, sessionId);
        }
    }


}
