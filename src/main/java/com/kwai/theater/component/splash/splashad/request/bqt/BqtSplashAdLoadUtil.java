/*
 * Requests one splash ad through the host's ad service and reports the outcome to a
 * SplashAdListener and to two reporting helpers. load records the request start time and preload
 * flag in static fields. It then loads at once, waits for the SDK to finish initializing, or fails
 * immediately, depending on SDK state and the init-optimization switch. realPreload performs the
 * actual feed-ad request and, in its callbacks, either converts the returned data into a
 * ThirdAdInfo or forwards the error. Every callback and report labels the ad as type 3, and
 * elapsed times are measured from the shared start time.
 */
package com.kwai.theater.component.splash.splashad.request.bqt;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.SplashAdUtils;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.Map;

public class BqtSplashAdLoadUtil {
    /**
     * Log tag for the load and error callbacks in realPreload.
     */
    private static final String TAG = "BqtUnionSplashAdLoadUtil";
    /**
     * Wall-clock start of the latest load call; callbacks read it when they fire, so a newer load
     * call resets the base for any callback still pending.
     */
    private static long sRequestStartTime;
    /**
     * Inverse of the isPreload flag from the latest load call, passed to every success and failure
     * report.
     */
    private static boolean sIsColdLaunchPreload;

    public static void load(final Map<String, Object> map, final SplashAdListener splashAdListener) {
        // When PatchProxy reports true, the whole body is skipped, including the timestamp and
        // flag updates.
        if (PatchProxy.applyVoidTwoRefs(map, splashAdListener, null, BqtSplashAdLoadUtil.class, "1")) {
            return;
        }
        sRequestStartTime = System.currentTimeMillis();
        // Sits outside the try, so map must hold isPreload as a Boolean; a missing key or a value
        // of another type throws to the caller instead of being logged.
        sIsColdLaunchPreload = !((Boolean) map.get("isPreload")).booleanValue();
        try {
            // Only an uninitialized SDK takes the branches below; an initialized one goes straight
            // to realPreload.
            if (!ServiceProvider.getHostService(IHostBdAdService.class).isSdkInitSuccess()) {
                if (SplashAdUtils.enableInitOptimization()) {
                    // Defer loading until the SDK finishes initializing
                    ServiceProvider.getHostService(IHostBdAdService.class).addInitListener(new HostThirdAdSdkInitListener() {
                        public void onInitSuccess() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            Logger.d("UnionSplash", "bqt sdk init success, preload splashAd now");
                            // Records on the splash component when initialization finished, before
                            // the request starts.
                            ComponentsManager.get(SplashComponent.class).setInitTimeStamp(System.currentTimeMillis());
                            BqtSplashAdLoadUtil.realPreload(splashAdListener);
                        }

                        public void onInitFailed(int errorCode, @NonNull String errorMsg) {
                            if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                                return;
                            }
                            // Passes the SDK's own init error code and message through, unlike the
                            // constant code 100 used when waiting is disabled.
                            splashAdListener.onADError(3, errorCode, errorMsg);
                            UnionSplashMonitor.reportSplashRequestFailed(3, errorCode, errorMsg, System.currentTimeMillis() - BqtSplashAdLoadUtil.sRequestStartTime, BqtSplashAdLoadUtil.sIsColdLaunchPreload);
                        }
                    });
                    return;
                } else {
                    // Without the optimization switch, an uninitialized SDK fails at once with
                    // error code 100, and the elapsed time is measured from the start of this
                    // call.
                    splashAdListener.onADError(3, 100, "bqt sdk\u672a\u521d\u59cb\u5316");
                    UnionSplashMonitor.reportSplashRequestFailed(3, 100, "bqt sdk\u672a\u521d\u59cb\u5316", System.currentTimeMillis() - sRequestStartTime, sIsColdLaunchPreload);
                    return;
                }
            }
            realPreload(splashAdListener);
        } catch (Throwable throwable) {
            // Any throwable from the service lookups or the listener is logged and swallowed, so
            // the caller receives no error callback for it.
            Logger.printStackTrace(throwable);
        }
    }

    private static void realPreload(final SplashAdListener splashAdListener) {
        if (PatchProxy.applyVoidOneRefs(splashAdListener, null, BqtSplashAdLoadUtil.class, "2")) {
            return;
        }
        try {
            // A new feed object is created for every request.
            IHostBdAdFeed feed = ServiceProvider.getHostService(IHostBdAdService.class).createFeedAd();
            // The request report is sent before loading, with 0 in the slot that later carries the
            // ad's ecpm.
            AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", "YOUR_BQT_AD_PLACE_ID", 0L).sessionId(UnionSplashMonitor.getSplashSessionId()).build());
            feed.loadFeedAd(ServiceProvider.getApplication(), "YOUR_BQT_AD_PLACE_ID", new HostFeedAdLoadListener() {
                public void onAdLoad(HostUnionFeedAdData hostUnionFeedAdData) {
                    if (PatchProxy.applyVoidOneRefs(hostUnionFeedAdData, this, getClass(), "1")) {
                        return;
                    }
                    try {
                        // Copies the host ad data field by field into a new ThirdAdInfo, then
                        // labels it as type 3 with its display string.
                        ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
                        thirdAdInfo.title = hostUnionFeedAdData.title;
                        thirdAdInfo.desc = hostUnionFeedAdData.desc;
                        thirdAdInfo.iconUrl = hostUnionFeedAdData.iconUrl;
                        thirdAdInfo.imageUrl = hostUnionFeedAdData.imageUrl;
                        thirdAdInfo.videoDuration = hostUnionFeedAdData.videoDuration;
                        thirdAdInfo.videoUrl = hostUnionFeedAdData.videoUrl;
                        thirdAdInfo.buttonText = hostUnionFeedAdData.buttonText;
                        thirdAdInfo.bqtLoadAdClass = hostUnionFeedAdData.bqtLoadAdClass;
                        thirdAdInfo.ecpm = hostUnionFeedAdData.ecpm;
                        thirdAdInfo.isDownloadAd = hostUnionFeedAdData.isDownloadAd;
                        thirdAdInfo.adExt = hostUnionFeedAdData.adExt;
                        thirdAdInfo.adType = 3;
                        thirdAdInfo.adTypeStr = "\u767e\u9752\u85e4";
                        Logger.d(BqtSplashAdLoadUtil.TAG, "onAdLoad: " + thirdAdInfo);
                        // The listener is notified before the monitor and fill reports; if it
                        // throws, the catch below logs it and both reports are skipped.
                        splashAdListener.onADLoaded(3, thirdAdInfo.ecpm, AdResultDataHelper.createFromThirdAdInfo(thirdAdInfo));
                        // Success is reported with the SELF_RENDER value as render type, whatever
                        // style is configured.
                        UnionSplashMonitor.reportSplashRequestSuccess(3, System.currentTimeMillis() - BqtSplashAdLoadUtil.sRequestStartTime, thirdAdInfo.ecpm, BqtSplashAdLoadUtil.sIsColdLaunchPreload, thirdAdInfo.videoUrl, RenderType.SELF_RENDER.getValue());
                        AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", "YOUR_BQT_AD_PLACE_ID", thirdAdInfo.ecpm).sessionId(UnionSplashMonitor.getSplashSessionId()).setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId).build());
                    } catch (Throwable throwable) {
                        Logger.printStackTrace(throwable);
                    }
                }

                public void onAdError(int errorCode, String errorMsg) {
                    if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                        return;
                    }
                    Logger.d(BqtSplashAdLoadUtil.TAG, "onAdError: errorCode=" + errorCode + ", errorMsg= " + errorMsg);
                    // The error path runs in this order: listener, monitor failure report, then a
                    // request-fail report with 0 as price. None of it is inside a try, so an
                    // exception here propagates to whatever invoked the callback.
                    splashAdListener.onADError(3, errorCode, errorMsg);
                    UnionSplashMonitor.reportSplashRequestFailed(3, errorCode, errorMsg, System.currentTimeMillis() - BqtSplashAdLoadUtil.sRequestStartTime, BqtSplashAdLoadUtil.sIsColdLaunchPreload);
                    AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("BAIDU", "YOUR_BQT_AD_PLACE_ID", 0L).sessionId(UnionSplashMonitor.getSplashSessionId()).build());
                }
            });
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
        }
    }
}
