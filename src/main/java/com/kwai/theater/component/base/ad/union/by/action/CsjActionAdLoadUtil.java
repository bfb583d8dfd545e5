/*
 * Loads one feed ad from the host's CSJ ad service at a fixed position id and delivers it to the
 * caller's AdInternalCallback as an AdResultData. loadActionAd first checks the host API version
 * and whether the SDK initialised, reporting either failure through onError with code 40000. It
 * then records a request report and a load-start monitor event for the session before starting the
 * asynchronous load. The listener either forwards the load error or copies the loaded ad's fields
 * into a ThirdAdInfo, converts it and passes it on. The class keeps no state and is used through
 * INSTANCE.
 */
package com.kwai.theater.component.base.ad.union.by.action;

import android.content.Context;

import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.action.ThirdActionAdMonitor;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.banner.AdInternalCallback;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CsjActionAdLoadUtil {
    @NotNull
    public static final String POS_ID = "974235731";
    @NotNull
    public static final String TAG = "CsjActionAdLoadUtil";
    @NotNull
    public static final CsjActionAdLoadUtil INSTANCE = new CsjActionAdLoadUtil();

    private CsjActionAdLoadUtil() {
    }

    /**
     * Version 24 and above passes; a host at 23, for example, gets false, so loadActionAd reports
     * an error and loads nothing.
     */
    public final boolean hostApiSupported() {
        return AppEnv.HOST_API_VERSION >= 24;
    }

    public final void loadActionAd(@Nullable final Context context, @Nullable final AdInternalCallback adInternalCallback, @Nullable final String sessionId) {
        // When this returns true the method ends at once and none of the checks, reports or
        // loading below run.
        if (PatchProxy.applyVoidThreeRefs(context, adInternalCallback, sessionId, this, CsjActionAdLoadUtil.class, "1")) {
            return;
        }
        if (!hostApiSupported()) {
            // With a null callback each precondition failure is a silent return.
            if (adInternalCallback != null) {
                adInternalCallback.onError(AdType.CSJ.getType(), 40000, "csj sdk host api not supported");
                return;
            }
            return;
        }
        if (!((IHostCsjAdService) ServiceProvider.getHostService(IHostCsjAdService.class)).isSdkInitSuccess()) {
            if (adInternalCallback != null) {
                adInternalCallback.onError(AdType.CSJ.getType(), 40000, "csj sdk not init success");
                return;
            }
            return;
        }
        IHostCsjAdFeed createFeedAd = ((IHostCsjAdService) ServiceProvider.getHostService(IHostCsjAdService.class)).createFeedAd();
        // If no feed object is created, the caller hears neither onError nor onComplete and
        // nothing is reported.
        if (createFeedAd == null) {
            return;
        }
        // Both reports are sent before the load starts, so they count every attempt, including
        // ones that later fail.
        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", POS_ID, 0L).sessionId(sessionId).build());
        ThirdActionAdMonitor.INSTANCE.reportActionAdLoadStart(sessionId, AdType.CSJ.getType());
        createFeedAd.loadFeedAd(POS_ID, new HostFeedAdLoadListener() {
            @Override
            public void onAdError(int errorCode, @Nullable String errorMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                    return;
                }
                // The ad service's own error code and message are passed through unchanged, and
                // the log line is written even when there is no callback.
                AdInternalCallback adInternalCallback2 = adInternalCallback;
                if (adInternalCallback2 != null) {
                    adInternalCallback2.onError(AdType.CSJ.getType(), errorCode, errorMsg);
                }
                Logger.e(CsjActionAdLoadUtil.TAG, "onAdError: 广告加载失败, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
            }

            @Override
            public void onAdLoad(@NotNull HostUnionFeedAdData hostUnionFeedAdData) {
                if (PatchProxy.applyVoidOneRefs(hostUnionFeedAdData, this, getClass(), "1")) {
                    return;
                }
                // Throws if the loaded ad data is null, before any field is read.
                Intrinsics.checkNotNullParameter(hostUnionFeedAdData, "hostUnionFeedAdData");
                ThirdAdInfo thirdAdInfo = new ThirdAdInfo();
                thirdAdInfo.title = hostUnionFeedAdData.title;
                thirdAdInfo.desc = hostUnionFeedAdData.desc;
                thirdAdInfo.iconUrl = hostUnionFeedAdData.iconUrl;
                thirdAdInfo.imageUrl = hostUnionFeedAdData.imageUrl;
                thirdAdInfo.buttonText = hostUnionFeedAdData.buttonText;
                thirdAdInfo.csjLoadAdClass = hostUnionFeedAdData.csjLoadAdClass;
                thirdAdInfo.ecpm = hostUnionFeedAdData.ecpm;
                thirdAdInfo.isDownloadAd = hostUnionFeedAdData.isDownloadAd;
                thirdAdInfo.adExt = hostUnionFeedAdData.adExt;
                thirdAdInfo.adType = AdType.CSJ.getType();
                thirdAdInfo.adTypeStr = "穿山甲";
                thirdAdInfo.sessionId = sessionId;
                thirdAdInfo.posId = CsjActionAdLoadUtil.POS_ID;
                // source is copied only on host API 24 or higher; otherwise it keeps ThirdAdInfo's
                // default.
                if (AppEnv.HOST_API_VERSION >= 24) {
                    thirdAdInfo.source = hostUnionFeedAdData.source;
                }
                // With a null callback the built result is dropped.
                AdResultData createAdResultData = thirdAdInfo.createAdResultData();
                AdInternalCallback adInternalCallback2 = adInternalCallback;
                if (adInternalCallback2 != null) {
                    adInternalCallback2.onComplete(createAdResultData);
                }
            }
        });
    }
}
