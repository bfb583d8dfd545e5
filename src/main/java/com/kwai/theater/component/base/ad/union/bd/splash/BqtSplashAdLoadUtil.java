/*
 * Requests one self-rendered bqt feed ad for use as a splash ad and turns the outcome into
 * SplashAdListener calls tagged with ad type 3. load stores the start time and cold-launch flag in
 * static fields, checks that the host bqt SDK is initialized, sends a request report and asks the
 * host feed service to load. The anonymous callback later reads those static fields to time the
 * success or failure monitor report and to send the fill or fail report.
 */
package com.kwai.theater.component.base.ad.union.bd.splash;

import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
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
 * 百青藤广告信息流
 */
public class BqtSplashAdLoadUtil {
    private static final String TAG = "BqtUnionSplashAdLoadUtil";
    /**
     * Static, so each load call overwrites these, and a pending callback reads whatever the latest
     * call stored.
     */
    private static long sRequestStartTime;
    private static boolean sIsColdLaunchPreload;

    public static void load(Map<String, Object> extraInfo, final SplashAdListener splashAdListener) {

        sRequestStartTime = System.currentTimeMillis();

        // Unboxing runs before the try, so a missing or null isPreload entry throws a
        // NullPointerException to the caller instead of being logged.
        Object isPreload = extraInfo.get("isPreload");
        // Inverted: isPreload true marks the request as not a cold-launch preload, and false marks
        // it as one.
        sIsColdLaunchPreload = !(boolean) isPreload;
        try {

            // Without an initialized SDK the listener gets error 100 and the monitor gets a
            // near-zero duration; no third-party request report is sent, because that happens
            // after this check.
            if (!ServiceProvider.getHostService(IHostBdAdService.class).isSdkInitSuccess()) {
                splashAdListener.onADError(3, 100, "bqt sdk未初始化");
                UnionSplashMonitor.reportSplashRequestFailed(3, 100, "bqt sdk未初始化", System.currentTimeMillis() - sRequestStartTime, sIsColdLaunchPreload);
                return;
            }

            IHostBdAdFeed iHostBdAdFeed = ServiceProvider.getHostService(IHostBdAdService.class).createFeedAd();
            // The request report carries price 0 and the current splash session id. The fail
            // report repeats it, and the fill report uses the returned ecpm instead.
            AdThirdReportManager.AdThirdReportParams params = AdThirdReportManager.createReportParams("BAIDU", "18237820", 0, UnionSplashMonitor.getSplashSessionId(),null, null);
            AdThirdReportManager.reportAdRequestTask(params);
            // The outcome arrives through this listener rather than as a return value, so load
            // itself never tells the caller whether the request succeeded.
            iHostBdAdFeed.loadFeedAd(ServiceProvider.getApplication(), "18237820", new HostFeedAdLoadListener() {
                @Override
                public void onAdError(int errorCode, String errorMsg) {
                    Logger.d(TAG, "onAdError: errorCode=" + errorCode + ", errorMsg= " + errorMsg);
                    // This path has no local try, so a throwing listener stops the monitor and
                    // fail reports that follow it.
                    splashAdListener.onADError(3, errorCode, errorMsg);
                    UnionSplashMonitor.reportSplashRequestFailed(3, errorCode, errorMsg, System.currentTimeMillis() - sRequestStartTime, sIsColdLaunchPreload);
                    AdThirdReportManager.AdThirdReportParams params2 = AdThirdReportManager.createReportParams("BAIDU", "18237820", 0, UnionSplashMonitor.getSplashSessionId(), null, null);
                    AdThirdReportManager.reportAdRequestFailTask(params2);
                }

                @Override
                public void onAdLoad(HostUnionFeedAdData adData) {
                    try {
                        // Copies the host feed fields into ThirdAdInfo and stamps type 3 and its
                        // label, so AdResultDataHelper can build the result data that the listener
                        // receives.
                        ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
                        thirdAdInfo.title = adData.title;
                        thirdAdInfo.desc = adData.desc;
                        thirdAdInfo.iconUrl = adData.iconUrl;
                        thirdAdInfo.imageUrl = adData.imageUrl;
                        thirdAdInfo.videoDuration = adData.videoDuration;
                        thirdAdInfo.videoUrl = adData.videoUrl;
                        thirdAdInfo.buttonText = adData.buttonText;
                        thirdAdInfo.bqtLoadAdClass = adData.bqtLoadAdClass;
                        thirdAdInfo.ecpm = adData.ecpm;
                        thirdAdInfo.isDownloadAd = adData.isDownloadAd;
                        thirdAdInfo.adExt = adData.adExt;
                        thirdAdInfo.adType = 3;
                        thirdAdInfo.adTypeStr = "百青藤";
                        Logger.d(TAG, "onAdLoad: " + thirdAdInfo);
                        // The listener is told first; if it throws, the catch below logs the
                        // exception and the success monitor and fill reports are skipped.
                        splashAdListener.onADLoaded(3, adData.ecpm, AdResultDataHelper.createFromThirdAdInfo(thirdAdInfo));
                        // Recorded as self-rendered, with the video URL and the milliseconds
                        // elapsed since load began.
                        UnionSplashMonitor.reportSplashRequestSuccess(3, System.currentTimeMillis() - sRequestStartTime, adData.ecpm, sIsColdLaunchPreload, adData.videoUrl, RenderType.SELF_RENDER.getValue());
                        AdThirdReportManager.AdThirdReportParams params3 = AdThirdReportManager.createReportParams("BAIDU", "18237820", adData.ecpm, UnionSplashMonitor.getSplashSessionId(), null, null);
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
