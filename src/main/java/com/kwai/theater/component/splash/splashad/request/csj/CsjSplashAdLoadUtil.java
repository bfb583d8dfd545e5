/*
 * Requests a native feed ad from another third-party SDK through the host service and reports it
 * to a SplashAdListener as a splash candidate, with provider code 5. load records the start time
 * and launch mode in static fields, then either loads at once or defers until SDK init.
 * realPreload issues the request, copies the loaded ad's fields into a ThirdAdInfo, and passes the
 * result data to the listener. It then reports success or failure to the splash monitor and the
 * request reporter. Because the timing fields are static, a later call to load changes the
 * durations that pending callbacks report.
 */
package com.kwai.theater.component.splash.splashad.request.csj;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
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
import java.util.Objects;

public class CsjSplashAdLoadUtil {
    private static final String TAG = "CsjUnionSplashAdLoadUtil";
    /**
     * Written by each load call and read by every callback to compute the elapsed milliseconds at
     * report time.
     */
    private static long sRequestStartTime;
    private static boolean sIsColdLaunchPreload;

    /**
     * The listener is held strongly by the anonymous callbacks here, unlike the weak reference
     * used in the other splash loader.
     */
    public static void load(final Map<String, Object> info,
                            final SplashAdListener splashAdListener) {
        if (PatchProxy.applyVoidTwoRefs(info, splashAdListener, null,
                CsjSplashAdLoadUtil.class, "1")) {
            return;
        }
        // Everything, including the unboxing of "isPreload", sits inside the catch, so a missing
        // key or a failing listener is logged rather than thrown to the caller.
        try {
            sRequestStartTime = System.currentTimeMillis();
            sIsColdLaunchPreload = !(Boolean) info.get("isPreload");

            IHostCsjAdService ads =
                    ServiceProvider.getHostService(IHostCsjAdService.class);
            if (ads.isSdkInitSuccess()) {
                realPreload(splashAdListener);
            } else {
                // With init pending, the optimization flag decides between waiting for the SDK's
                // init callback and failing straight away with code 100.
                if (SplashAdUtils.enableInitOptimization()) {
                    ads.addInitListener(new HostThirdAdSdkInitListener() {
                        @Override
                        public void onInitSuccess() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }

                            Logger.d("UnionSplash",
                                    "csj sdk init success, preload splashAd now");

                            SplashComponent mComponent = ComponentsManager.get(SplashComponent.class);
                            // If the component is absent this throws inside the init callback,
                            // outside load's catch, and realPreload is not reached.
                            Objects.requireNonNull(mComponent);
                            mComponent.setInitTimeStamp(System.currentTimeMillis());
                            realPreload(splashAdListener);
                        }

                        @Override
                        public void onInitFailed(int errorCode, @NonNull String errorMsg) {
                            if (PatchProxy.applyVoidIntObject(getClass(), "2",
                                    this, errorCode, errorMsg)) {
                                return;
                            }

                            // The listener is told first and the failure is monitored after, with
                            // the SDK's own code and message and the time since load began.
                            splashAdListener.onADError(5,
                                    errorCode, errorMsg);

                            UnionSplashMonitor.reportSplashRequestFailed(
                                    5,
                                    errorCode, errorMsg,
                                    System.currentTimeMillis() - sRequestStartTime,
                                    sIsColdLaunchPreload);
                        }
                    });
                } else {
                    splashAdListener.onADError(5,
                            100, "csj sdk未初始化");

                    UnionSplashMonitor.reportSplashRequestFailed(
                            5,
                            100,
                            "csj sdk未初始化",
                            System.currentTimeMillis() - sRequestStartTime,
                            sIsColdLaunchPreload);
                }
            }
        } catch (Throwable t) {
            Logger.printStackTrace(t);
        }
    }

    private static void realPreload(final SplashAdListener splashAdListener) {
        if (PatchProxy.applyVoidOneRefs(splashAdListener, null,
                CsjSplashAdLoadUtil.class, "2")) {
            return;
        }

        // A new feed ad object is created per request and is not stored, so nothing outside these
        // callbacks keeps a handle to it.
        try {
            IHostCsjAdService ads =
                    ServiceProvider.getHostService(IHostCsjAdService.class);
            IHostCsjAdFeed feedAd = ads.createFeedAd();

            // The same position id is used for the request report, the load call and both result
            // reports, so all three can be matched.
            String posId = "967309697";
            AdThirdReportManager.reportAdRequestTask(
                    AdThirdReportManager.createReportParamsBuilder(
                            "BYTEDANCE",
                            posId, 0L
                    ).sessionId(UnionSplashMonitor.getSplashSessionId())
                    .build()
            );

            feedAd.loadFeedAd(posId, new HostFeedAdLoadListener() {
                @Override
                public void onAdLoad(HostUnionFeedAdData unionFeedAdData) {
                    if (PatchProxy.applyVoidOneRefs(unionFeedAdData, this,
                            getClass(), "1")) {
                        return;
                    }

                    try {
                        // The loaded fields are copied one by one into a ThirdAdInfo, which is
                        // then turned into the result data passed to the listener; a field left
                        // off this list does not reach the listener.
                        ThirdAdInfo adInfo = new ThirdAdInfo();
                        adInfo.title = unionFeedAdData.title;
                        adInfo.desc = unionFeedAdData.desc;
                        adInfo.iconUrl = unionFeedAdData.iconUrl;
                        adInfo.imageUrl = unionFeedAdData.imageUrl;
                        adInfo.videoDuration = unionFeedAdData.videoDuration;
                        adInfo.videoUrl = unionFeedAdData.videoUrl;
                        adInfo.buttonText = unionFeedAdData.buttonText;
                        adInfo.csjLoadAdClass = unionFeedAdData.csjLoadAdClass;
                        adInfo.ecpm = unionFeedAdData.ecpm;
                        adInfo.isDownloadAd = unionFeedAdData.isDownloadAd;
                        adInfo.adExt = unionFeedAdData.adExt;

                        // adType is set to 5 so the built ad data carries the same provider code
                        // used in every callback of this loader.
                        adInfo.adType = 5;
                        adInfo.adTypeStr = "穿山甲";

                        Logger.d(TAG, "onAdLoad: " + adInfo);
                        // The listener is notified before the monitor and fill reports, so an
                        // exception it throws skips both reports; the catch below only logs it.
                        splashAdListener.onADLoaded(
                                5,
                                adInfo.ecpm,
                                AdResultDataHelper.createFromThirdAdInfo(adInfo));

                        // The video URL is passed and the render type is self-render, since the
                        // app draws this ad itself from the copied fields.
                        UnionSplashMonitor.reportSplashRequestSuccess(
                                5,
                                System.currentTimeMillis() - sRequestStartTime,
                                adInfo.ecpm, sIsColdLaunchPreload,
                                adInfo.videoUrl, RenderType.SELF_RENDER.getValue());

                        // The fill report takes the SDK's ecpm unchanged, with no scaling, and
                        // also carries the request's external advertising id from adInfo.
                        AdThirdReportManager.reportAdRequestFillTask(
                                AdThirdReportManager.createReportParamsBuilder(
                                        "BYTEDANCE",
                                        posId, adInfo.ecpm
                                ).sessionId(UnionSplashMonitor.getSplashSessionId())
                                .setRequestExternalAdvertisingId(adInfo.requestExternalAdvertisingId)
                                .build()
                        );
                    } catch (Throwable t) {
                        Logger.printStackTrace(t);
                    }
                }

                @Override
                public void onAdError(int errorCode, String errorMsg) {
                    if (PatchProxy.applyVoidIntObject(getClass(), "2",
                            this, errorCode, errorMsg)) {
                        return;
                    }

                    Logger.d(TAG, "onAdError: errorCode=" + errorCode
                            + ", errorMsg= " + errorMsg);
                    // On error the order is listener, monitor, then fail report with a zero ecpm;
                    // this callback has no catch, so a throwing listener stops the two reports.
                    splashAdListener.onADError(5,
                            errorCode, errorMsg);

                    UnionSplashMonitor.reportSplashRequestFailed(
                            5,
                            errorCode, errorMsg,
                            System.currentTimeMillis() - sRequestStartTime,
                            sIsColdLaunchPreload);

                    AdThirdReportManager.reportAdRequestFailTask(
                            AdThirdReportManager.createReportParamsBuilder(
                                    "BYTEDANCE",
                                    posId, 0L
                            ).sessionId(UnionSplashMonitor.getSplashSessionId())
                            .build()
                    );
                }
            });
        } catch (Throwable t) {
            Logger.printStackTrace(t);
        }
    }
}
