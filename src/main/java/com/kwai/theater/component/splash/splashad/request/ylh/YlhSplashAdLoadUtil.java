package com.kwai.theater.component.splash.splashad.request.ylh;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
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
import java.util.Objects;

/**
 * Loads a self-rendered feed ad for the splash slot. Its state is static, so reports always use
 * the start time and preload flag of the latest preloadAd call.
 */
public class YlhSplashAdLoadUtil {

    public static long loadStartTime;
    public static boolean isPreload;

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
     * SDK is not ready, this waits for init when the union config is enabled, and otherwise fails
     * at once with code 100. Any exception is only logged and no callback fires. That includes a
     * missing or non-boolean "isPreload" entry.
     */
    public static void preloadAd(Map<String, Object> adParams, UnionAdCallback callback) {
        try {
            loadStartTime = System.currentTimeMillis();
            // The stored flag is the inverse of the "isPreload" param.
            isPreload = !(boolean) adParams.get("isPreload");
            if (!ServiceProvider.get(IHostGdtAdService.class).isSdkInitSuccess()) {
                if (AdUnionConfig.isEnabled()) {
                    ServiceProvider.get(IHostGdtAdService.class).addInitListener(new HostThirdAdSdkInitListener() {
                        @Override
                        public void onInitSuccess() {
                            Logger2.info("UnionSplash", "ylh sdk init success, preload splashAd now");
                            // Init can finish much later, so the splash time is reset before
                            // loading. requireNonNull throws if the component is not registered.
                            SplashComponent splashComponent = ComponentManager.getComponent(SplashComponent.class);
                            Objects.requireNonNull(splashComponent);
                            splashComponent.setSplashTime(System.currentTimeMillis());
                            loadAd(callback);
                        }

                        @Override
                        public void onInitFailed(int errorCode, @NonNull String errorMsg) {
                            // The caller gets code 100 here, while the monitor gets the SDK's own
                            // errorCode.
                            callback.onAdError(4, 100, errorMsg);
                            SplashMonitorReporter.reportSplashLoadErrorCode(4, errorCode, errorMsg, System.currentTimeMillis() - getLoadStartTime(), isPreload());
                        }
                    });
                } else {
                    callback.onAdError(4, 100, "ylh sdk未初始化");
                    SplashMonitorReporter.reportSplashLoadErrorCode(4, 100, "ylh sdk未初始化", System.currentTimeMillis() - loadStartTime, isPreload);
                }
                return;
            }
            loadFeedAd(callback);

        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * Reports the request before loading, then reports either a fill or a fail from the listener.
     * This does not reset loadStartTime, so a direct call measures from the previous preloadAd.
     */
    public static void loadFeedAd(UnionAdCallback callback) {
        final IHostGdtAdFeed feedAd = ServiceProvider.get(IHostGdtAdService.class).createFeedAd();
        UnionAdLogger.reportAdRequest(UnionAdLogger.createBasicAdInfo("TENCENT", "6157147687475860", 0,
                SplashMonitorReporter.getSessionId(), null, null));
        feedAd.loadFeedAd(ServiceProvider.getContext(), "6157147687475860", new HostFeedAdLoadListener() {
            @Override
            public void onAdError(int i, String msg) {
                Logger2.info("YlhUnionSplashAdLoadUtil", "onAdError: errorCode=" + i + ", errorMsg= " + msg);
                // The generic error callback and the feed-specific one both fire, in this order.
                callback.onAdError(4, i, msg);
                callback.onFeedError(4, i, msg, feedAd);
                SplashMonitorReporter.reportSplashLoadErrorCode(4, i, msg, System.currentTimeMillis() - getLoadStartTime(), isPreload());
                UnionAdLogger.reportAdFail(UnionAdLogger.createBasicAdInfo("TENCENT", "6157147687475860", 0,
                        SplashMonitorReporter.getSessionId(), null, null));
            }

            @Override
            public void onAdLoad(HostUnionFeedAdData feedAdData) {
                // Copies the host data into ThirdAdInfo. If anything here throws, it is only
                // logged and the callback never learns the ad loaded.
                try {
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
                    callback.onResultData(4, ylhAdInfo.ecpm, AdInfoConverter.convert(ylhAdInfo));
                    callback.onFeedSuccess(4, ylhAdInfo.ecpm, feedAd);
                    SplashMonitorReporter.reportSplashLoadTimes(4, System.currentTimeMillis() - getLoadStartTime(), ylhAdInfo.ecpm, isPreload(), ylhAdInfo.videoUrl, RenderType.SELF_RENDER.getValue());
                    UnionAdLogger.reportAdFill(UnionAdLogger.createBasicAdInfo("TENCENT", "6157147687475860", ylhAdInfo.ecpm,
                            SplashMonitorReporter.getSessionId(), null, null));
                } catch (Throwable e) {
                    Logger2.error(e);
                }
            }
        });
    }
}
