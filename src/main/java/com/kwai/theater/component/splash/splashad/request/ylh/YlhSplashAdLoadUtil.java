/*
 * Requests one feed ad from the host GDT service and delivers it as splash ad type 4, reporting
 * each request, fill and failure to the monitor and the third-party report manager. preloadAd
 * records the start time and preload flag in static fields, then either loads at once, waits for
 * SDK init, or fails with code 100. loadFeedAd creates the feed object, copies the loaded data
 * into a ThirdAdInfo and passes the result data and the feed object to the UnionAdCallback. The
 * timing state is static, so overlapping loads share one start time and flag.
 */
package com.kwai.theater.component.splash.splashad.request.ylh;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.SplashAdUtils;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor;
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener;
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallback;
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallbackAdapter;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.Map;
import java.util.Objects;

public class YlhSplashAdLoadUtil {

    /**
     * Static and shared by every load: a second preloadAd before the first answers moves the start
     * point used by both loads' reports.
     */
    public static long loadStartTime;
    /**
     * Holds the negation of the last preloadAd map's "isPreload" entry; each report passes it
     * unchanged.
     */
    public static boolean isPreload;

    /**
     * The TK-rendered GDT splash of UnionSplashPreloadManager, called as the Baidu and CSJ loaders'
     * load: the feed ad of preloadAd, told to the splash listener under ad type 4 (the result data
     * and the feed object on a fill, the error and the feed object on a failure).
     */
    public static void load(Map<String, Object> adParams, final SplashAdListener splashAdListener) {
        // Only these four callbacks reach splashAdListener; any other UnionAdCallback method keeps
        // the adapter's own behaviour.
        preloadAd(adParams, new UnionAdCallbackAdapter() {
            @Override
            public void onAdError(int adType, int errorCode, String msg) {
                splashAdListener.onADError(adType, errorCode, msg);
            }

            @Override
            public void onResultData(int adType, long adScene, AdResultData resultData) {
                splashAdListener.onADLoaded(adType, adScene, resultData);
            }

            @Override
            public void onFeedError(int adType, int errorCode, String msg, IHostGdtAdFeed feed) {
                splashAdListener.onAdErrorGdt(adType, errorCode, msg, feed);
            }

            @Override
            public void onFeedSuccess(int adType, long adScene, IHostGdtAdFeed feed) {
                splashAdListener.onADLoadedGdt(adType, adScene, feed);
            }
        });
    }

    /**
     * Skips the init check and the start-time reset, so a load run after SDK init still measures
     * latency from preloadAd, including the wait.
     */
    public static void loadAd(UnionAdCallback callback) {
        loadFeedAd(callback);
    }

    public static long getLoadStartTime() {
        return loadStartTime;
    }

    public static boolean isPreload() {
        return isPreload;
    }

    /**
     * The start time is recorded first so every error and load report measures from here. If the
     * SDK is not ready, this waits for init when the init optimisation is on, and otherwise fails
     * at once with code 100. Any exception is only logged and no callback fires. That includes a
     * missing or non-boolean "isPreload" entry.
     */
    public static void preloadAd(Map<String, Object> adParams, UnionAdCallback callback) {
        try {
            loadStartTime = System.currentTimeMillis();
            isPreload = !(boolean) adParams.get("isPreload");
            if (!ServiceProvider.get(IHostGdtAdService.class).isSdkInitSuccess()) {
                if (SplashAdUtils.enableInitOptimization()) {
                    // The load now runs later, from the host's init callback, after preloadAd has
                    // returned and outside its try block.
                    ServiceProvider.get(IHostGdtAdService.class).addInitListener(new HostThirdAdSdkInitListener() {
                        @Override
                        public void onInitSuccess() {
                            Logger2.info("UnionSplash", "ylh sdk init success, preload splashAd now");
                            SplashComponent splashComponent = ComponentManager.getComponent(SplashComponent.class);
                            // A missing SplashComponent throws here, to whoever calls
                            // onInitSuccess, and no load starts.
                            Objects.requireNonNull(splashComponent);
                            splashComponent.setInitTimeStamp(System.currentTimeMillis());
                            loadAd(callback);
                        }

                        @Override
                        public void onInitFailed(int errorCode, @NonNull String errorMsg) {
                            // The callback always gets 100 while the monitor gets the SDK's code;
                            // an init failure with code 7 reports 100 to the caller and 7 to the
                            // monitor.
                            callback.onAdError(4, 100, errorMsg);
                            UnionSplashMonitor.reportSplashRequestFailed(4, errorCode, errorMsg, System.currentTimeMillis() - getLoadStartTime(), isPreload());
                        }
                    });
                } else {
                    callback.onAdError(4, 100, "ylh sdk未初始化");
                    UnionSplashMonitor.reportSplashRequestFailed(4, 100, "ylh sdk未初始化", System.currentTimeMillis() - loadStartTime, isPreload);
                }
                // Without this return, an unready SDK would fall through to loadFeedAd.
                return;
            }
            loadFeedAd(callback);

        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    public static void loadFeedAd(UnionAdCallback callback) {
        // A new feed object per call; the listener captures it so the error and success paths hand
        // over this same instance.
        final IHostGdtAdFeed feedAd = ServiceProvider.get(IHostGdtAdService.class).createFeedAd();
        // The request is reported with ecpm 0 before the load starts, so every fill or fail report
        // follows a request report.
        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", "6157147687475860", 0)
                .sessionId(UnionSplashMonitor.getSplashSessionId()).build());
        feedAd.loadFeedAd(ServiceProvider.getContext(), "6157147687475860", new HostFeedAdLoadListener() {
            @Override
            public void onAdError(int i, String msg) {
                Logger2.info("YlhUnionSplashAdLoadUtil", "onAdError: errorCode=" + i + ", errorMsg= " + msg);
                // Two error callbacks fire in this order; through load's adapter, splashAdListener
                // gets onADError and then onAdErrorGdt.
                callback.onAdError(4, i, msg);
                callback.onFeedError(4, i, msg, feedAd);
                UnionSplashMonitor.reportSplashRequestFailed(4, i, msg, System.currentTimeMillis() - getLoadStartTime(), isPreload());
                AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", "6157147687475860", 0)
                        .sessionId(UnionSplashMonitor.getSplashSessionId()).build());
            }

            @Override
            public void onAdLoad(HostUnionFeedAdData feedAdData) {
                try {
                    // Copies the host's feed data field by field and fixes the type to 4, the type
                    // used by every callback in this class.
                    ThirdAdInfo ylhAdInfo = new ThirdAdInfo();
                    ylhAdInfo.title = feedAdData.title;
                    ylhAdInfo.desc = feedAdData.desc;
                    ylhAdInfo.iconUrl = feedAdData.iconUrl;
                    ylhAdInfo.imageUrl = feedAdData.imageUrl;
                    ylhAdInfo.videoDuration = feedAdData.videoDuration;
                    ylhAdInfo.videoUrl = feedAdData.videoUrl;
                    ylhAdInfo.buttonText = feedAdData.buttonText;
                    ylhAdInfo.ylhLoadAdClass = feedAdData.ylhLoadAdClass;
                    ylhAdInfo.ecpm = feedAdData.ecpm;
                    ylhAdInfo.isDownloadAd = feedAdData.isDownloadAd;
                    ylhAdInfo.adExt = feedAdData.adExt;
                    ylhAdInfo.adType = 4;
                    ylhAdInfo.adTypeStr = "\u4f18\u91cf\u6c47";
                    Logger2.info("YlhUnionSplashAdLoadUtil", "onAdLoad: " + ylhAdInfo);
                    // The ecpm fills the adScene argument of both callbacks and the fill report;
                    // an ecpm of 350 gives onResultData(4, 350, …), onFeedSuccess(4, 350, feed)
                    // and a fill report with 350.
                    callback.onResultData(4, ylhAdInfo.ecpm, AdResultDataHelper.createFromThirdAdInfo(ylhAdInfo));
                    callback.onFeedSuccess(4, ylhAdInfo.ecpm, feedAd);
                    UnionSplashMonitor.reportSplashRequestSuccess(4, System.currentTimeMillis() - getLoadStartTime(), ylhAdInfo.ecpm, isPreload(), ylhAdInfo.videoUrl, RenderType.SELF_RENDER.getValue());
                    AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("TENCENT", "6157147687475860", ylhAdInfo.ecpm)
                            .sessionId(UnionSplashMonitor.getSplashSessionId()).build());
                } catch (Throwable e) {
                    Logger2.error(e);
                }
            }
        });
    }
}
