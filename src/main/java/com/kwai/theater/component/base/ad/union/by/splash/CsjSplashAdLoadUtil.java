/*
 * Requests one self-rendered csj feed ad for use as a splash ad and reports the outcome to a
 * SplashAdListener tagged with ad type 5. load saves the start time and cold-launch flag in static
 * fields, checks that the host csj SDK is initialized, sends a request report and starts the host
 * feed load. The anonymous callback reads those fields to time the monitor report and to send fill
 * or fail reports. The whole body, including the read of extraInfo, runs inside one try that only
 * logs.
 */
package com.kwai.theater.component.base.ad.union.by.splash;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.Map;

/**
 * 穿山甲全屏
 */
public class CsjSplashAdLoadUtil {
    private static final String TAG = "CsjUnionSplashAdLoadUtil";
    /**
     * Static, so each load call overwrites these, and pending callbacks read whatever the latest
     * call stored.
     */
    private static long sRequestStartTime;
    private static boolean sIsColdLaunchPreload;

    public static void load(Map<String, Object> extraInfo, final SplashAdListener splashAdListener) {
        try {
            sRequestStartTime = System.currentTimeMillis();

            // Read inside the try, so a missing isPreload entry is only logged, and the listener
            // is never called.
            Object isPreload = extraInfo.get("isPreload");
            // Inverted: isPreload true marks the request as not a cold-launch preload.
            sIsColdLaunchPreload = !(boolean) isPreload;

            // An uninitialized SDK yields error 100 to the listener and to the monitor, before any
            // request report is sent.
            if (!ServiceProvider.getHostService(IHostCsjAdService.class).isSdkInitSuccess()) {
                splashAdListener.onADError(5, 100, "csj sdk未初始化");
                UnionSplashMonitor.reportSplashRequestFailed(5, 100, "csj sdk未初始化", System.currentTimeMillis() - sRequestStartTime, sIsColdLaunchPreload);
                return;
            }

            IHostCsjAdFeed iHostCsjAdFeed = ServiceProvider.getHostService(IHostCsjAdService.class).createFeedAd();
            // The request and fail reports carry price 0, and the fill report carries the returned
            // ecpm, all under the current splash session id.
            AdThirdReportManager.AdThirdReportParams params = AdThirdReportManager.createReportParams("BYTEDANCE", "967309697", 0, UnionSplashMonitor.getSplashSessionId(), null, null);
            AdThirdReportManager.reportAdRequestTask(params);
            // Unlike the bqt variant, no context is passed; the outcome arrives only through this
            // listener.
            iHostCsjAdFeed.loadFeedAd("967309697", new HostFeedAdLoadListener() {
                @Override
                public void onAdError(int errorCode, String errorMsg) {
                    Logger.d(TAG, "onAdError: errorCode=" + errorCode + ", errorMsg= " + errorMsg);
                    // This callback has no local try, so a throwing listener skips the monitor and
                    // fail reports after it.
                    splashAdListener.onADError(5, errorCode, errorMsg);
                    UnionSplashMonitor.reportSplashRequestFailed(5, errorCode, errorMsg, System.currentTimeMillis() - sRequestStartTime, sIsColdLaunchPreload);
                    AdThirdReportManager.AdThirdReportParams params = AdThirdReportManager.createReportParams("BYTEDANCE", "967309697", 0, UnionSplashMonitor.getSplashSessionId(), null, null);
                    AdThirdReportManager.reportAdRequestFailTask(params);
                }

                @Override
                public void onAdLoad(HostUnionFeedAdData adData) {
                    try {
                        // Copies the host feed fields into ThirdAdInfo with type 5 and its label,
                        // so that AdResultDataHelper can build the listener's result data.
                        ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
                        thirdAdInfo.title = adData.title;
                        thirdAdInfo.desc = adData.desc;
                        thirdAdInfo.iconUrl = adData.iconUrl;
                        thirdAdInfo.imageUrl = adData.imageUrl;
                        thirdAdInfo.videoDuration = adData.videoDuration;
                        thirdAdInfo.videoUrl = adData.videoUrl;
                        thirdAdInfo.buttonText = adData.buttonText;
                        thirdAdInfo.csjLoadAdClass = adData.csjLoadAdClass;
                        thirdAdInfo.ecpm = adData.ecpm;
                        thirdAdInfo.isDownloadAd = adData.isDownloadAd;
                        thirdAdInfo.adExt = adData.adExt;
                        thirdAdInfo.adType = 5;
                        thirdAdInfo.adTypeStr = "穿山甲";
                        Logger.d(TAG, "onAdLoad: " + thirdAdInfo);
                        // The listener runs before the reports; if it throws, the catch logs the
                        // exception and the success monitor and fill reports are skipped.
                        splashAdListener.onADLoaded(5, adData.ecpm, AdResultDataHelper.createFromThirdAdInfo(thirdAdInfo));
                        // Recorded as self-rendered, with the video URL and the milliseconds
                        // elapsed since load began.
                        UnionSplashMonitor.reportSplashRequestSuccess(5, System.currentTimeMillis() - sRequestStartTime, adData.ecpm, sIsColdLaunchPreload, adData.videoUrl, RenderType.SELF_RENDER.getValue());
                        AdThirdReportManager.AdThirdReportParams params3 = AdThirdReportManager.createReportParams("BYTEDANCE", "967309697", adData.ecpm, UnionSplashMonitor.getSplashSessionId(), null, null);
                        AdThirdReportManager.reportAdRequestFillTask(params3);
                    } catch (Throwable throwable) {
                        Logger.printStackTrace(throwable);
                    }
                }
            });
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
        }
    }

}
