/*
 * Wraps the Baidu SplashAd behind the host splash interface. preloadSplash stores the host
 * listener, then builds and loads an ad for the given position id. An anonymous
 * SplashInteractionListener logs each SDK event and forwards it to that listener, and showSplash
 * later draws the loaded ad into a container. Every preload replaces the ad and listener fields,
 * and the load callback reads the eCPM level from the field, so it reports on the latest ad.
 */
package com.kwai.theater.bd;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.ad.bd.IHostBdAdSplash;
import com.kwai.theater.api.host.ad.bd.SplashBdAdListener;

import java.util.Map;

public class BdAdSplash implements IHostBdAdSplash {
    private static final String TAG = "BDSpAdServiceManager";

    /**
     * Set only by fetchSplashAD; showSplash needs it to be non-null.
     */
    private SplashAd mBDSplashAD;
    private SplashBdAdListener mSplashAdListener;

    private void fetchSplashAD(Context activity, String posId, int timout) {
        if (PatchProxy.applyVoidObjectObjectInt(BdAdSplash.class, "1", this, activity, posId, timout))
            return;

        SplashInteractionListener bdSplashListener = new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                if (PatchProxy.applyVoid(this, getClass(), "4")) return;

                // An empty or non-numeric eCPM level is reported as 0, and onADLoaded is still
                // forwarded.
                int originEcpm = 0;
                try {
                    // Integer.parseInt also throws NumberFormatException for a null level, so that
                    // case gives 0 as well; "80" gives 80.
                    originEcpm = Integer.parseInt(mBDSplashAD.getECPMLevel());
                } catch (NumberFormatException e) {
                    Logger.i(TAG, "onADLoaded: invalid ecpm level");
                }
                Logger.i(TAG, "onADLoaded: originEcpm=" + originEcpm);
                if (mSplashAdListener != null) {
                    mSplashAdListener.onADLoaded(originEcpm);
                }
            }

            @Override
            public void onAdCacheFailed() {
                if (PatchProxy.applyVoid(this, getClass(), "10")) return;
                Logger.i(TAG, "onAdCacheFailed");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdCacheFailed();
                }
            }

            @Override
            public void onAdCacheSuccess() {
                if (PatchProxy.applyVoid(this, getClass(), "9")) return;
                Logger.i(TAG, "onAdCacheSuccess");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdCacheSuccess();
                }
            }

            @Override
            public void onAdClick() {
                if (PatchProxy.applyVoid(this, getClass(), "8")) return;
                Logger.i(TAG, "onAdClick");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdClick();
                }
            }

            @Override
            public void onAdDismissed() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) return;
                Logger.i(TAG, "onAdDismissed");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdDismissed();
                }
            }

            @Override
            public void onAdExposed() {
                if (PatchProxy.applyVoid(this, getClass(), "5")) return;
                Logger.i(TAG, "onAdExposed");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdExposed();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                if (PatchProxy.applyVoidOneRefs(msg, this, getClass(), "6")) return;
                Logger.i(TAG, "onAdFailed " + msg);
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdFailed(msg);
                }
            }

            @Override
            public void onAdPresent() {
                if (PatchProxy.applyVoid(this, getClass(), "7")) return;
                Logger.i(TAG, "onAdPresent");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdPresent();
                }
            }

            @Override
            public void onAdSkip() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) return;
                Logger.i(TAG, "onAdSkip");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onAdSkip();
                }
            }

            @Override
            public void onLpClosed() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) return;
                Logger.i(TAG, "lp页面关闭");
                if (mSplashAdListener != null) {
                    mSplashAdListener.onLpClosed();
                }
            }
        };
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // The request timeout sent to the SDK is the string "4200"; every extra is passed to the
        // builder as a string.
        final int DEFAULT_TIMEOUT = 4200;
        builder.addExtra("timeout", String.valueOf(DEFAULT_TIMEOUT));
        builder.addExtra("displayDownloadInfo", "true");
        builder.addExtra("use_dialog_frame", "true");
        // Built after the listener exists; the listener reaches the ad only through this field, so
        // loading must follow this assignment.
        mBDSplashAD = new SplashAd(activity, posId, builder.build(), bdSplashListener);
        mBDSplashAD.load();
    }

    @Override
    public void preloadSplash(Context activity, Map<String, Object> map, SplashBdAdListener listener) {
        if (PatchProxy.applyVoidThreeRefs(activity, map, listener, this, BdAdSplash.class, "2")) return;
        // Stored before the fetch so that callbacks from the new ad reach this listener.
        mSplashAdListener = listener;
        // The map must hold a non-null "posId", converted with toString, and an Integer under
        // "delayTime"; a missing delay unboxes null and throws NullPointerException.
        fetchSplashAD(activity, map.get("posId").toString(), (Integer) map.get("delayTime"));
    }

    @Override
    public void showSplash(ViewGroup container) {
        // preloadSplash must have run first, since the ad field is used here without a null check.
        if (PatchProxy.applyVoidOneRefs(container, this, BdAdSplash.class, "3")) return;
        // 展示开屏广告
        mBDSplashAD.show(container);
    }

    @Override
    public void releaseSplash() {
    }
}
