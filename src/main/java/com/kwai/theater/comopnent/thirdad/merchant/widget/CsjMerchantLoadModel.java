/*
 * Loads two kinds of ads through the host ad service and reports each stage through
 * AdThirdReportManager. preloadSdkFullScreen checks that the SDK is initialised, reports the
 * request, creates a full-screen ad and loads it, keeping the handle in mFullScreenAdFeed. showAd
 * later reads that same field, so it has an effect only after a preload has created the handle.
 * preloadMerchantFeed follows the same check-and-report steps for a feed ad but passes the
 * caller's listener straight to the loader.
 */
package com.kwai.theater.comopnent.thirdad.merchant.widget;

import android.app.Activity;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.csj.FullScreenCsjAdListener;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.api.host.ad.csj.IHostCsjFullScreen;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class CsjMerchantLoadModel {
    private static final String TAG = "CsjMerchantLoadModel";
    /**
     * Feed ad handle created by preloadMerchantFeed; each call replaces the previous one.
     */
    private IHostCsjAdFeed mCsjAdFeed;
    /**
     * Full-screen ad handle shared between preloadSdkFullScreen, which writes it, and showAd,
     * which reads it; each preload replaces it.
     */
    private IHostCsjFullScreen mFullScreenAdFeed;

    /**
     * Position id used for the full-screen load and for every report this class sends, including
     * the feed request report.
     */
    public String getPosId() {
        return "973183573";
    }

    public String getFeedPosId() {
        return "973579385";
    }


    public void preloadSdkFullScreen(Activity context, int times, final FullScreenCsjAdListener listener) {
        // When PatchProxy reports that it handled the call, the method returns without running its
        // own body; the same guard opens every method here.
        if (PatchProxy.applyVoidObjectIntObject(CsjMerchantLoadModel.class, "1", this, context, times, listener)) {
            return;
        }
        Logger.d(TAG, "preloadSdkReward: 开始预加载穿山甲视频广告");
        // If the SDK is not initialised, the caller gets onError(-1, ...) synchronously and no
        // request report is sent.
        if (!ServiceProvider.getHostService(IHostCsjAdService.class).isSdkInitSuccess()) {
            Logger.e(TAG, "preloadSdkReward: SDK初始化失败");
            listener.onError(-1, "穿山甲SDK初始化失败");
            return;
        }
        // The request is reported with eCPM 0 because no price is known until onADLoad.
        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(), 0).build());

        Logger.d(TAG, "preloadSdkReward: 启用原生加载");
        mFullScreenAdFeed = ServiceProvider.getHostService(IHostCsjAdService.class).createFullScreenAd();
        mFullScreenAdFeed.loadFullScreen(context, getPosId(), new FullScreenCsjAdListener() {
            // eCPM of the loaded ad, attached to the later click/show/fail reports
            public long mEcpm;

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.applyVoidIntObject(getClass(), "4", this, code, message)) {
                    return;
                }
                // The caller is told first and the fail report follows; mEcpm is still 0 here
                // unless a load succeeded earlier on this listener.
                listener.onError(code, message);
                AdThirdReportManager.reportAdRequestFailTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(), mEcpm).build());
            }

            @Override
            public void onADLoad(long ecpm) {
                if (PatchProxy.applyVoidLong(getClass(), "1", this, ecpm)) {
                    return;
                }
                listener.onADLoad(ecpm);
                // Storing the price lets later reports carry it: after onADLoad(1200), a click is
                // reported with eCPM 1200.
                mEcpm = ecpm;
                AdThirdReportManager.reportAdRequestFillTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(), mEcpm).build());

            }

            // No report here; the show report is sent from onADExpose instead.
            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                AdThirdReportManager.reportAdShowEvent(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(), mEcpm).build());
            }

            @Override
            public void onADClick() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) {
                    return;
                }
                AdThirdReportManager.reportAdClickEvent(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(), mEcpm).build());
            }

            @Override
            public void onADClose() {

            }

            @Override
            public void onADSkip() {

            }

            @Override
            public void onVideoComplete() {

            }
        });
    }




    public void preloadMerchantFeed(Activity context, int times, final HostFeedAdLoadListener listener) {
        if (PatchProxy.applyVoidObjectIntObject(CsjMerchantLoadModel.class, "2", this, context, times, listener)) {
            return;
        }

        Logger.d(TAG, "preloadSdkReward: 开始预加载穿山甲自渲染视频广告");
        // Same SDK guard as the full-screen path, but the error goes to onAdError on the feed
        // listener.
        if (!ServiceProvider.getHostService(IHostCsjAdService.class).isSdkInitSuccess()) {
            Logger.e(TAG, "preloadSdkReward: SDK初始化失败");
            listener.onAdError(-1, "穿山甲SDK初始化失败");
            return;
        }
        Logger.d(TAG, "preloadSdkReward: 启用原生加载");
        // Unlike the full-screen request report, this one carries the reward session id from
        // UnionRewardMonitor.
        AdThirdReportManager.reportAdRequestTask(AdThirdReportManager.createReportParamsBuilder("BYTEDANCE", getPosId(), 0)
                .sessionId(UnionRewardMonitor.getRewardSessionId())
                .build());
        mCsjAdFeed = ServiceProvider.getHostService(IHostCsjAdService.class).createFeedAd();
        // The caller's listener is passed through unchanged, so load results reach the caller
        // directly and this method sends no fill or fail report.
        mCsjAdFeed.loadFeedAd(getFeedPosId(), listener);

    }

    public void showAd(Activity context) {
        if (PatchProxy.applyVoidOneRefs(context, this, CsjMerchantLoadModel.class, "3")) {
            return;
        }
        // Without a prior preloadSdkFullScreen the handle is null and nothing is shown.
        if (mFullScreenAdFeed != null) {
            mFullScreenAdFeed.showFullScreen(context);
        }
    }


}
