/*
 * Requests one native feed ad through IHostCsjAdService for the splash flow and delivers it to a
 * UnionAdCallback as converted ad data with its ecpm. preload stores the start time and flag in
 * static fields. It then loads at once when the SDK is ready, waits through an init listener if
 * AdUnionConfig allows, or fails with code 100. loadFeedAd builds a fresh feed ad object per call.
 * Its listener converts the SDK result into a ThirdAdInfo, reports success or failure with the
 * time since startTime, and writes to UnionAdLogger.
 */
package com.kwai.theater.component.splash.splashad.request.csj;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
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

public class CsjSplashFeedLoader {
    /**
     * Set only by preload. Reports compute now minus this value, so calling startFeedAd with no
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

    public static void preload(Map<String, Object> map, final UnionAdCallback unionAdCallback) {
        // The try also covers the timing setup, so a missing isPreload key is only logged, and the
        // caller then gets no callback. No null check is made on the callback.
        try {
            startTime = System.currentTimeMillis();
            // stores the inverse of the "isPreload" request flag
            isPreload = !((Boolean) map.get("isPreload")).booleanValue();
            if (ServiceProvider.get(IHostCsjAdService.class).isSdkInitSuccess()) {
                loadFeedAd(unionAdCallback);
            } else if (AdUnionConfig.shouldWaitSdkInit()) {
                ServiceProvider.get(IHostCsjAdService.class).addInitListener(new HostThirdAdSdkInitListener() {

                    @Override
                    public void onInitSuccess() {
                        Logger2.info("UnionSplash", "csj sdk init success, preload splashAd now");
                        // The splash time is reset to the moment the SDK became ready, before the
                        // feed load starts.
                        ComponentManager.get(SplashComponent.class).setSplashTime(System.currentTimeMillis());
                        CsjSplashFeedLoader.startFeedAd(unionAdCallback);
                    }

                    @Override
                    public void onInitFailed(int i, @NonNull String str) {
                        // This runs later from the init callback, outside the surrounding try, so
                        // a throw here is not caught by it.
                        unionAdCallback.onAdError(5, i, str);
                        SplashMonitorReporter.reportLoadFailed(5, i, str, System.currentTimeMillis() - CsjSplashFeedLoader.startTime(), CsjSplashFeedLoader.isPreload());
                    }
                });
            } else {
                // With no waiting allowed, the failure is immediate with code 100.
                unionAdCallback.onAdError(5, 100, "csj sdk未初始化");
                SplashMonitorReporter.reportLoadFailed(5, 100, "csj sdk未初始化", System.currentTimeMillis() - startTime, isPreload);
            }
        } catch (Throwable th) {
            Logger2.printStackTrace(th);
        }
    }

    public static void loadFeedAd(final UnionAdCallback unionAdCallback) {
        // The feed ad object is created per call and not kept. Unlike the other feed loader, the
        // SDK load call takes only the position id, with no context.
        try {
            IHostCsjAdFeed createFeedAd = ServiceProvider.get(IHostCsjAdService.class).createFeedAd();
            String csjFeedPosId = "YOUR_CSJ_FEED_POS_ID";
            UnionAdLogger.logLoadStart(UnionAdLogger.buildParams("BYTEDANCE", csjFeedPosId, 0L, SplashMonitorReporter.getSessionId(), null, null));
            createFeedAd.loadFeedAd(csjFeedPosId, new HostFeedAdLoadListener() {

                @Override
                public void onAdError(int i, String str) {
                    // The SDK code and message go unchanged to the callback and the monitor; the
                    // union log records price 0.
                    Logger2.info("CsjUnionSplashAdLoadUtil", "onAdError: errorCode=" + i + ", errorMsg= " + str);
                    unionAdCallback.onAdError(5, i, str);
                    SplashMonitorReporter.reportLoadFailed(5, i, str, System.currentTimeMillis() - CsjSplashFeedLoader.startTime(), CsjSplashFeedLoader.isPreload());
                    UnionAdLogger.logLoadFailed(UnionAdLogger.buildParams("BYTEDANCE", csjFeedPosId, 0L, SplashMonitorReporter.getSessionId(), null, null));
                }

                @Override
                public void onAdLoad(HostUnionFeedAdData hostUnionFeedAdData) {
                    try {
                        // Copies the host data field by field; ecpm is used as given, without the
                        // tenfold scaling of the splash path.
                        ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
                        thirdAdInfo.title = hostUnionFeedAdData.title;
                        thirdAdInfo.desc = hostUnionFeedAdData.desc;
                        thirdAdInfo.iconUrl = hostUnionFeedAdData.iconUrl;
                        thirdAdInfo.imageUrl = hostUnionFeedAdData.imageUrl;
                        thirdAdInfo.videoDuration = hostUnionFeedAdData.videoDuration;
                        thirdAdInfo.videoUrl = hostUnionFeedAdData.videoUrl;
                        thirdAdInfo.buttonText = hostUnionFeedAdData.buttonText;
                        thirdAdInfo.csjLoadAdClass = hostUnionFeedAdData.csjLoadAdClass;
                        thirdAdInfo.ecpm = hostUnionFeedAdData.ecpm;
                        thirdAdInfo.isDownloadAd = hostUnionFeedAdData.isDownloadAd;
                        thirdAdInfo.adExt = hostUnionFeedAdData.adExt;
                        thirdAdInfo.adType = 5;
                        thirdAdInfo.adTypeStr = "穿山甲";
                        Logger2.info("CsjUnionSplashAdLoadUtil", "onAdLoad: " + thirdAdInfo);
                        // The callback runs before both reports, so if the conversion or the
                        // callback throws, the catch skips the monitor report and the union log.
                        // The monitor gets the self-render type and the videoUrl.
                        unionAdCallback.onResultData(5, thirdAdInfo.ecpm, AdInfoConverter.convert(thirdAdInfo));
                        SplashMonitorReporter.reportLoadSuccess(5, System.currentTimeMillis() - CsjSplashFeedLoader.startTime(), thirdAdInfo.ecpm, CsjSplashFeedLoader.isPreload(), thirdAdInfo.videoUrl, RenderType.SELF_RENDER.getValue());
                        UnionAdLogger.logLoadSuccess(UnionAdLogger.buildParams("BYTEDANCE", csjFeedPosId, thirdAdInfo.ecpm, SplashMonitorReporter.getSessionId(), null, null));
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
