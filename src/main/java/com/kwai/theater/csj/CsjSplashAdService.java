/*
 * Loads and shows CSJ splash ads. preloadSplash stores the host callback, builds an AdSlot from
 * the request map and starts a load with a new SplashLoadCallback, which becomes the current one.
 * Load and fail results from any older loader are dropped by an identity check. On load success
 * the ad is kept in splashAd and its price becomes an integer eCPM for onADLoaded. showSplash puts
 * the kept ad into a container, and releaseSplash drops it. On render success, a listener is
 * attached that forwards show, click and close events to whatever callback is current when each
 * event fires.
 */
package com.kwai.theater.csj;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwai.theater.api.core.util.StringUtil;
import com.kwai.theater.utility.ScreenUtils;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdSplash;
import com.kwai.theater.api.host.ad.csj.SplashCsjAdListener;
import com.kwai.theater.api.service.ServiceLocator;

import java.util.Map;

public class CsjSplashAdService implements IHostCsjAdSplash {

    public TTAdNative adNative;

    /**
     * Callback from the latest preloadSplash. The splash event listeners read this field when an
     * event fires, so events reach the newest callback, not the one present at load time.
     */
    public SplashCsjAdListener callback;
    public SplashLoadCallback splashListener;

    /**
     * Null until a current loader succeeds, and again after releaseSplash.
     */
    @Nullable
    public CSJSplashAd splashAd;

    public CsjSplashAdService() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        adNative = ttAdManager.createAdNative(ServiceLocator.getContext());
    }

    @NonNull
    @Override
    public String getRequestId() {
        // A missing "request_id" gives the text "null". The empty string is returned only when no
        // ad is held or reading the extra info threw.
        try {
            if (splashAd != null) {
                Map<String, Object> mediaExtraInfo = splashAd.getMediaExtraInfo();
                Object requestId = mediaExtraInfo.get("request_id");
                return String.valueOf(requestId);
            }
        } catch (Throwable throwable) {
            Logger2.printStackTrace(throwable);
        }
        return "";
    }

    @Override
    public void preloadSplash(Context context, Map<String, Object> adRequest, SplashCsjAdListener callback) {
        this.callback = callback;
        // "requestWidth", "requestHeight" and "delayTime" must be non-null Integers, and
        // "isPreload" a non-null Boolean. Otherwise, unboxing or the cast throws before any load
        // starts. The image size is the screen size of the given context.
        AdSlot splashAdSlot = new AdSlot.Builder()
                .setCodeId((String) adRequest.get("posId"))
                .setExpressViewAcceptedSize((Integer) adRequest.get("requestWidth"), (Integer) adRequest.get("requestHeight"))
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context))
                .setAdLoadType(((Boolean) adRequest.get("isPreload")) ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .build();
        // The inner class writes splashAd on this outer instance; results from a loader that is no
        // longer splashListener are ignored.
        splashListener = new SplashLoadCallback();
        adNative.loadSplashAd(splashAdSlot, splashListener, (Integer) adRequest.get("delayTime"));
    }

    @Override
    public boolean showSplash(ViewGroup container) {
        // Returns false when nothing has loaded or after releaseSplash. A successful show does not
        // clear splashAd, so a repeat call shows the same ad again.
        if (splashAd == null) {
            return false;
        }
        splashAd.showSplashView(container);
        return true;
    }

    @Override
    public void releaseSplash() {
        splashAd = null;
    }

    public final class SplashLoadCallback implements TTAdNative.CSJSplashAdListener {

        public SplashLoadCallback() {
        }

        @Override
        public void onSplashLoadSuccess(CSJSplashAd ad) {
            // Only the loader from the latest preloadSplash may set splashAd or notify, so a slow
            // earlier request cannot overwrite a newer result.
            if (splashListener != this) {
                return;
            }
            // A missing price becomes the text "null", which isn't empty. A price that does not
            // parse as a number maps to 0, as does an empty string.
            String originEcpm = "0";
            try {
                Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
                Object originEcpmObj = mediaExtraInfo.get("price");
                originEcpm = String.valueOf(originEcpmObj);
            } catch (Throwable throwable) {
                Logger2.printStackTrace(throwable);
            }
            Logger2.d("CsjAdSplash", "onSplashLoadSuccess: originEcpm=" + originEcpm);
            // The ad is stored before the price is parsed, so a bad price still leaves a showable
            // ad.
            splashAd = ad;
            int ecpm = 0;
            try {
                // The parsed double is truncated toward zero. For example, "12.9" gives 12 and
                // "-3.7" gives -3.
                ecpm = StringUtil.isEmpty(originEcpm) ? 0 : (int) Double.parseDouble(originEcpm);
            } catch (NumberFormatException e) {
                Logger2.printStackTrace(e);
            }
            if (callback != null) {
                callback.onADLoaded(ecpm);
            }
        }

        @Override
        public void onSplashLoadFail(CSJAdError err) {
            // The failure is logged before the stale check, so failures of replaced loaders are
            // still logged but not reported.
            Logger2.d("CsjAdSplash", "onSplashLoadFail: " + err.getCode() + " " + err.getMsg());
            if (splashListener != this) {
                return;
            }
            if (callback != null) {
                callback.onNoAD(err.getCode(), err.getMsg());
            }
        }

        @Override
        public void onSplashRenderSuccess(CSJSplashAd ad) {
            // Unlike the other callbacks, this has no stale check, so it attaches the event
            // listener to any rendered ad, including one from an older loader.
            if (ad == null) {
                return;
            }

            ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                @Override
                public void onSplashAdShow(CSJSplashAd ad) {
                    if (callback != null) {
                        callback.onADExposure();
                    }
                }

                @Override
                public void onSplashAdClick(CSJSplashAd ad) {
                    if (callback != null) {
                        callback.onADClicked();
                    }
                }

                @Override
                public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                    if (callback != null) {
                        callback.onADDismissed(closeType);
                    }
                }

            });
        }

        @Override
        public void onSplashRenderFail(CSJSplashAd ad, CSJAdError err) {
            if (splashListener != this) {
                return;
            }
            if (callback != null) {
                callback.onAdRenderFail(err.getCode(), err.getMsg());
            }
        }

    }

}
