/*
 * Loads one YLH feed ad for an action task and returns it as AdResultData through an
 * AdInternalCallback. loadActionAd checks the host API version, the host SDK's init state and feed
 * object creation, in that order. Any failure reports onError and returns. Only then are the
 * request report and the monitor started, and the load runs with POS_ID. A loaded ad is copied
 * into a ThirdAdInfo, converted, and passed to onComplete.
 */
package com.kwai.theater.component.base.ad.union.ylh.action;

import android.content.Context;

import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.action.ThirdActionAdMonitor;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.banner.AdInternalCallback;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 广点通/优量汇-行为任务广告加载
 */
public final class YlhActionAdLoadUtil {
    @NotNull
    public static final String TAG = "YlhActionAdLoadUtil";
    /**
     * Same string as PositionId.GDT_ACTION_TASK_NATIVE_POS_ID; it is used both for the request
     * report and for the load call.
     */
    @NotNull
    public static final String POS_ID = "1261339958811563";

    @NotNull
    public static final YlhActionAdLoadUtil INSTANCE = new YlhActionAdLoadUtil();

    private YlhActionAdLoadUtil() {
    }

    /**
     * True only when the host API version is 18 or higher; for example, version 17 makes
     * loadActionAd fail before any SDK call.
     */
    public final boolean hostApiSupported() {
        return AppEnv.HOST_API_VERSION >= 18;
    }

    /**
     * Every parameter may be null: each callback call is guarded, so with a null callback the ad
     * still loads but its result is dropped, and context is passed straight to the host loader.
     */
    public final void loadActionAd(
            @Nullable Context context,
            @Nullable AdInternalCallback callback,
            @Nullable final String sessionId
    ) {
        // The three guards share error code 40000, so a caller can tell them apart only by the
        // message.
        if (!hostApiSupported()) {
            if (callback != null) {
                callback.onError(AdType.YLH.getType(), 40000, "gdt sdk host api not supported");
            }
            Logger.d(TAG, "壳版本不支持");
            return;
        }
        if (!ServiceProvider.getHostService(IHostGdtAdService.class).isSdkInitSuccess()) {
            if (callback != null) {
                callback.onError(AdType.YLH.getType(), 40000, "gdt sdk not init success");
            }
            Logger.d(TAG, "SDK 未初始化");
            return;
        }

        IHostGdtAdFeed hostGdtAdFeed = ServiceProvider.getHostService(IHostGdtAdService.class).createFeedAd();
        if (hostGdtAdFeed == null) {
            if (callback != null) {
                callback.onError(AdType.YLH.getType(), 40000, "gdt sdk hostGdtAdFeed == null");
            }
            Logger.d(TAG, "创建广告失败");
            return;
        }

        // 上报请求
        AdThirdReportManager.reportAdRequestTask(
                AdThirdReportManager.createReportParamsBuilder("TENCENT", POS_ID, 0L)
                        .sessionId(sessionId)
                        .build());
        // 监控记录请求
        ThirdActionAdMonitor.INSTANCE.reportActionAdLoadStart(sessionId, AdType.YLH.getType());

        hostGdtAdFeed.loadFeedAd(context, POS_ID, new HostFeedAdLoadListener() {
            @Override
            public void onAdError(int errorCode, @Nullable String errorMsg) {
                if (callback != null) {
                    callback.onError(AdType.YLH.getType(), errorCode, errorMsg);
                }
                Logger.e(TAG, "onAdError: 广告加载失败, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
            }

            @Override
            public void onAdLoad(@NotNull HostUnionFeedAdData hostUnionFeedAdData) {
                // Copies the display, price and download fields one by one from the host data;
                // adType and adTypeStr mark the result as YLH.
                ThirdAdInfo ylhAdInfo = new ThirdAdInfo();

                ylhAdInfo.title =  hostUnionFeedAdData.title;
                ylhAdInfo.desc =  hostUnionFeedAdData.desc;
                ylhAdInfo.iconUrl =  hostUnionFeedAdData.iconUrl;
                ylhAdInfo.imageUrl =  hostUnionFeedAdData.imageUrl;

                ylhAdInfo.imageWidth =  hostUnionFeedAdData.imageWidth;
                ylhAdInfo.imageHeight =  hostUnionFeedAdData.imageHeight;
                ylhAdInfo.videoDuration =  hostUnionFeedAdData.videoDuration;
                ylhAdInfo.videoUrl =  hostUnionFeedAdData.videoUrl;

                ylhAdInfo.buttonText =  hostUnionFeedAdData.buttonText;
                ylhAdInfo.ecpm =  hostUnionFeedAdData.ecpm;
                ylhAdInfo.isDownloadAd =  hostUnionFeedAdData.isDownloadAd;

                ylhAdInfo.adExt =  hostUnionFeedAdData.adExt;
                ylhAdInfo.adType = AdType.YLH.getType();
                ylhAdInfo.adTypeStr = "优量汇";
                ylhAdInfo.ylhLoadAdClass = hostUnionFeedAdData.ylhLoadAdClass;

                // The session id and POS_ID tie this result to the request reported above.
                ylhAdInfo.sessionId = sessionId;
                ylhAdInfo.posId = POS_ID;
                // A fresh Random on each load gives a creativeId from 0 to Integer.MAX_VALUE - 1,
                // since nextInt excludes its bound.
                ylhAdInfo.creativeId = new Random().nextInt(Integer.MAX_VALUE);

                AdResultData adResultData = ylhAdInfo.createAdResultData();
                if (callback != null) {
                    callback.onComplete(adResultData);
                }
            }
        });
    }
}
