/*
 * Wraps a GDT full-screen splash ad behind IHostGdtAdSplash. preloadSplash stores the host
 * listener, builds the ad through getSplashAd from extraData's posId and delayTime, and requests
 * only the full-screen ad data. The SDK sends its events to the listener field, which logs each
 * one and forwards it to the host listener, adding the eCPM on load. showSplash and
 * reportBiddingWinLoss act on the ad from the latest preload.
 */
package com.kwai.theater.gdt;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdSplash;
import com.kwai.theater.api.host.ad.ylh.SplashGdtAdListener;
import com.kwai.theater.gdt.core.AdUtil;
import com.kwai.theater.gdt.core.GDTBiddingC2SUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtAdSplash implements IHostGdtAdSplash {

    private final static String TAG = "GdtAdServiceManager";
    /**
     * Replaced by each preloadSplash call; null before the first one.
     */
    private SplashAD mSplashAD;
    private SplashGdtAdListener mSplashAdListener;

    public GdtAdSplash() {
    }

    @Override
    public void preloadSplash(Context context, Map<String, Object> extraData,
                              SplashGdtAdListener splashAdListener) {
        mSplashAdListener = splashAdListener;
        // posId must be present, since toString on a missing entry throws NullPointerException,
        // while a missing delayTime passes null. The listener field is set by its initializer
        // during construction, so it is non-null here even though it is declared below.
        mSplashAD = getSplashAd(context, extraData.get("posId").toString(),
                (Integer) extraData.get("delayTime"), listener);
        // 全屏广告数据请求
        mSplashAD.fetchFullScreenAdOnly();
    }

    public SplashAD getSplashAd(Context context, String posId, Integer delayTime,
                                SplashADListener listener) {
        String biddingToken = "";
        Logger.d(TAG, "getSplashAd: BiddingToken " + biddingToken);
        SplashAD splashAD;
        // In both constructors a null delayTime becomes 0.
        if (!TextUtils.isEmpty(biddingToken)) {
            splashAD = new SplashAD(context, posId, listener, delayTime == null ? 0 : delayTime,
                    biddingToken);
        } else {
            splashAD = new SplashAD(context, posId, listener, delayTime == null ? 0 : delayTime);
        }
        // Both branches get the same load parameters, which AdUtil builds for the "splash"
        // placement.
        splashAD.setLoadAdParams(AdUtil.getLoadAdParams("splash"));
        return splashAD;
    }

    @Override
    public boolean showSplash(ViewGroup container) {
        // Returns true once preloadSplash has built an ad, even if loading has not finished, and
        // false before any preload.
        if (mSplashAD != null) {
            mSplashAD.showFullScreenAd(container);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void releaseSplash() {

    }

    /**
     * 上报bidding成功或失败
     *
     * @param ecpm        最终ecpm价格
     * @param lossReason  失败原因
     */
    @TargetApiVersion(Build.VERSION_CODES.KITKAT)
    @Override
    public void reportBiddingWinLoss(int ecpm, String lossReason) {
        // Reports on the ad from the latest preloadSplash.
        GDTBiddingC2SUtils.reportBiddingWinLoss(mSplashAD, ecpm, lossReason);
    }

    /**
     * Reads mSplashAD and mSplashAdListener when each event fires, so it follows the latest
     * preloadSplash. Events are logged even when no host listener is set.
     */
    private SplashADListener listener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            Logger.d(TAG, "onADDismissed: ");
            if (mSplashAdListener != null) {
                mSplashAdListener.onADDismissed();
            }
        }

        @Override
        public void onNoAD(AdError error) {
            Logger.d(TAG, "onNoAD: " + error.getErrorMsg());
            if (mSplashAdListener != null) {
                // The host gets the AdError's code and message rather than the object.
                mSplashAdListener.onNoAD(error.getErrorCode(), error.getErrorMsg());
            }
        }


        @Override
        public void onADLoaded(long expireTimestamp) {
            // The eCPM is read from the ad when it reports loaded, and expireTimestamp is not
            // passed on.
            Logger.d(TAG, "onADLoaded: originEcpm:" + mSplashAD.getECPM());
            if (mSplashAdListener != null) {
                mSplashAdListener.onADLoaded(mSplashAD.getECPM());
            }
        }

        @Override
        public void onADPresent() {
            Logger.d(TAG, "onADPresent: ");
            if (mSplashAdListener != null) {
                mSplashAdListener.onADPresent();
            }
        }

        @Override
        public void onADExposure() {
            Logger.d(TAG, "onADExposure: ");
            if (mSplashAdListener != null) {
                mSplashAdListener.onADExposure();
            }
        }

        @Override
        public void onADClicked() {
            Logger.d(TAG, "onADClicked: ");
            if (mSplashAdListener != null) {
                mSplashAdListener.onADClicked();
            }
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            Logger.d(TAG, "onADTick: " + millisUntilFinished);
            if (mSplashAdListener != null) {
                // Forwards the remaining time in milliseconds unchanged.
                mSplashAdListener.onADTick(millisUntilFinished);
            }
        }
    };
}
