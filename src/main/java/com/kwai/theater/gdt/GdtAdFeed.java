package com.kwai.theater.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.api.host.ad.HostFeedAdLoadListener;
import com.kwai.theater.api.host.ad.HostUnionFeedAdData;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * A GDT (YLH) self-render feed ad for the plug-in (GdtAdServiceManager.createFeedAd), as BdAdFeed
 * and CsjAdFeed are for Baidu and CSJ: it loads one ad, hands its data on as HostUnionFeedAdData
 * (ad type 4, GDT), binds it to the plug-in's views and tells GDT the bidding result. The plug-in
 * plays the ad's video itself; GDT takes no video reports from a self-render ad, so they are only
 * logged.
 */
public class GdtAdFeed implements IHostGdtAdFeed {
    private static final String TAG = "GdtAdFeed";
    private static final int AD_TYPE_GDT = 4;
    private NativeUnifiedADData mAdData;
    private FeedAdInteractionListener mInteractionListener;
    private final List<View> mBoundViews = new ArrayList<>();

    @Override
    public void loadFeedAd(Context context, String posId, final HostFeedAdLoadListener listener) {
        new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (listener == null) {
                    return;
                }
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    listener.onAdError(102, "gdt ad data is empty");
                    return;
                }
                mAdData = ads.get(0);
                HostUnionFeedAdData data = new HostUnionFeedAdData();
                data.title = mAdData.getTitle();
                data.desc = mAdData.getDesc();
                data.iconUrl = mAdData.getIconUrl();
                data.imageUrl = mAdData.getImgUrl();
                data.imageWidth = mAdData.getPictureWidth();
                data.imageHeight = mAdData.getPictureHeight();
                data.videoDuration = mAdData.getVideoDuration();
                data.ecpm = mAdData.getECPM();
                data.isDownloadAd = mAdData.isAppAd();
                data.adType = AD_TYPE_GDT;
                data.ylhLoadAdClass = GdtAdFeed.this;
                listener.onAdLoad(data);
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.d(TAG, "onNoAD: " + error.getErrorMsg());
                if (listener != null) {
                    listener.onAdError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        }).loadData(1);
    }

    @Override
    public boolean isValid() {
        return mAdData != null && mAdData.isValid();
    }

    @Override
    public boolean registerViewForInteraction(ViewGroup container, Activity activity, List<View> clickViewList, List<View> creativeViewList, FeedAdInteractionListener interactionListener, FeedAdDownloadListener downloadListener) {
        mInteractionListener = interactionListener;
        if (mAdData == null) {
            return false;
        }
        mAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdClicked();
                }
            }

            @Override
            public void onADError(AdError error) {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdError(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        List<View> clickViews = clickViewList == null ? new ArrayList<>() : clickViewList;
        List<View> creativeViews = creativeViewList == null ? new ArrayList<>() : creativeViewList;
        mBoundViews.clear();
        mBoundViews.addAll(clickViews);
        mBoundViews.addAll(creativeViews);
        mAdData.bindAdToView(activity != null ? activity : container.getContext(), container, clickViews, creativeViews);
        return true;
    }

    @Override
    public void unregisterViewForInteraction() {
        if (mAdData != null) {
            mAdData.unbindView(mBoundViews);
        }
        mBoundViews.clear();
        mInteractionListener = null;
    }

    @Override
    public void reportBiddingWinLoss(int status, String reason) {
        if (mAdData == null) {
            return;
        }
        Logger.d(TAG, "feed status=" + status + " info=" + reason);
        if (status == 0) {
            mAdData.sendWinNotification(reason);
        } else {
            mAdData.sendLossNotification(status, reason);
        }
    }

    @Override
    public void reportVideoStart() {
        Logger.d(TAG, "video start");
    }

    @Override
    public void reportVideoPause(long currPos) {
        Logger.d(TAG, "video pause at " + currPos);
    }

    @Override
    public void reportVideoResume(long currPos) {
        Logger.d(TAG, "video resume at " + currPos);
    }

    @Override
    public void reportVideoError(long currPos, int errorCode, int extra) {
        Logger.d(TAG, "video error at " + currPos + ": " + errorCode + "/" + extra);
    }

    @Override
    public void reportVideoCompleted() {
        Logger.d(TAG, "video completed");
    }

    @Override
    public void destroy() {
        unregisterViewForInteraction();
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
    }
}
