/*
 * Requests one native feed ad through IHostBdAdService for the splash flow and hands it to a
 * UnionAdCallback as converted ad data with its ecpm. preload stores the start time and flag in
 * static fields. It then loads at once if the SDK is ready, registers an init listener when
 * AdUnionConfig allows waiting, or reports error 100. loadFeedAd creates a new feed ad object on
 * each call. Its listener maps the SDK result into a ThirdAdInfo, reports success or failure with
 * the time elapsed since startTime, and writes to UnionAdLogger.
 */
package com.kwai.theater.component.splash.splashad.request.bqt;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.base.ad.union.AdUnionConfig;
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger;
import com.kwai.theater.component.base.ad.union.monitor.splash.SplashMonitorReporter;
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallback;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.item.model.RenderType;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoConverter;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.Map;

public class BqtSplashFeedLoader {
    /**
     * Set only by preload. Reports compute now minus this value, so a startFeedAd call with no
     * earlier preload measures from an older start, or from the field's default.
     */
    public static long startTime;
    public static boolean isPreload;

    public static void startFeedAd(UnionAdCallback unionAdCallback) {
        loadFeedAd(unionAdCallback);
    }

    public static long startTime() {
        return startTime;
    }

    public static boolean isPreload() {
        return isPreload;
    }

    /**
     * No null check is made on the callback here. Any throwable inside the try, including one from
     * a missing isPreload key, is only logged, and the caller then gets no callback at all.
     */
    public static void preload(Map<String, Object> map, final UnionAdCallback unionAdCallback) {
        startTime = System.currentTimeMillis();
        // stores the inverse of the "isPreload" request flag
        isPreload = !((Boolean) map.get("isPreload")).booleanValue();
        try {
            if (ServiceProvider.get(IHostBdAdService.class).isSdkInitSuccess()) {
                loadFeedAd(unionAdCallback);
            } else if (AdUnionConfig.shouldWaitSdkInit()) {
                ServiceProvider.get(IHostBdAdService.class).addInitListener(new HostThirdAdSdkInitListener() {

                    @Override
                    public void onInitSuccess() {
                        Logger2.info("UnionSplash", "bqt sdk init success, preload splashAd now");
                        // The splash time is reset to the moment the SDK became ready, before the
                        // feed load starts.
                        ComponentManager.get(SplashComponent.class).setSplashTime(System.currentTimeMillis());
                        BqtSplashFeedLoader.startFeedAd(unionAdCallback);
                    }

                    @Override
                    public void onInitFailed(int i, @NonNull String str) {
                        // This runs later from the SDK's init callback, outside the surrounding
                        // try, so a throw here is not caught by it.
                        unionAdCallback.onAdError(3, i, str);
                        SplashMonitorReporter.reportLoadFailed(3, i, str, System.currentTimeMillis() - BqtSplashFeedLoader.startTime(), BqtSplashFeedLoader.isPreload());
                    }
                });
            } else {
                // With no waiting allowed, the failure is immediate with code 100, and the monitor
                // gets the same code and message.
                unionAdCallback.onAdError(3, 100, "bqt sdk未初始化");
                SplashMonitorReporter.reportLoadFailed(3, 100, "bqt sdk未初始化", System.currentTimeMillis() - startTime, isPreload);
            }
        } catch (Throwable th) {
            Logger2.printStackTrace(th);
        }
    }

    /**
     * The SDK call takes the app context from ServiceProvider, since none is passed in. The feed
     * ad object is built fresh on each call and not stored anywhere, so nothing in this class can
     * reach it after the load.
     */
    public static void loadFeedAd(final UnionAdCallback unionAdCallback) {
        try {
            IHostBdAdFeed createFeedAd = ServiceProvider.get(IHostBdAdService.class).createFeedAd();
            String bdFeedPosId = "YOUR_BQT_FEED_POS_ID";
            UnionAdLogger.logLoadStart(UnionAdLogger.buildParams("BAIDU", bdFeedPosId, 0L, SplashMonitorReporter.getSessionId(), null, null));
            createFeedAd.loadFeedAd(ServiceProvider.getContext(), bdFeedPosId, new HostFeedAdLoadListener() {

                @Override
                public void onAdError(int i, String str) {
                    // The SDK's code and message go unchanged to the callback and the monitor
                    // report; the union log records price 0.
                    Logger2.info("BqtUnionSplashAdLoadUtil", "onAdError: errorCode=" + i + ", errorMsg= " + str);
                    unionAdCallback.onAdError(3, i, str);
                    SplashMonitorReporter.reportLoadFailed(3, i, str, System.currentTimeMillis() - BqtSplashFeedLoader.startTime(), BqtSplashFeedLoader.isPreload());
                    UnionAdLogger.logLoadFailed(UnionAdLogger.buildParams("BAIDU", bdFeedPosId, 0L, SplashMonitorReporter.getSessionId(), null, null));
                }

                @Override
                public void onAdLoad(HostUnionFeedAdData hostUnionFeedAdData) {
                    try {
                        // Copies the host data field by field. ecpm is passed on as given, without
                        // the tenfold scaling the splash loader applies to its price.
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
                        thirdAdInfo.adTypeStr = "百青藤";
                        Logger2.info("BqtUnionSplashAdLoadUtil", "onAdLoad: " + thirdAdInfo);
                        // The callback runs first, then the monitor report and the union log. If
                        // the conversion or the callback throws, the catch skips both reports. The
                        // monitor gets the self-render type and the videoUrl, not the default type
                        // used by the splash path.
                        unionAdCallback.onResultData(3, thirdAdInfo.ecpm, AdInfoConverter.convert(thirdAdInfo));
                        SplashMonitorReporter.reportLoadSuccess(3, System.currentTimeMillis() - BqtSplashFeedLoader.startTime(), thirdAdInfo.ecpm, BqtSplashFeedLoader.isPreload(), thirdAdInfo.videoUrl, RenderType.SELF_RENDER.getValue());
                        UnionAdLogger.logLoadSuccess(UnionAdLogger.buildParams("BAIDU", bdFeedPosId, thirdAdInfo.ecpm, SplashMonitorReporter.getSessionId(), null, null));
                    } catch (Throwable th) {
                        Logger2.printStackTrace(th);
                    }
                }
            });
        } catch (Throwable th) {
            Logger2.printStackTrace(th);
        }
    }
}
