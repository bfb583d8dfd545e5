/*
 * Loads and shows a CSJ splash ad, holding at most one loaded ad per instance. preloadSplash
 * builds an AdSlot from a parameter map and starts a load with a fresh AdLoadListener. Load
 * results store the ad and are passed to the host's SplashCsjAdListener along with a price read
 * from the ad's extra info. A successful render attaches a relay for show, click and close events.
 * The expected order is preloadSplash, then showSplash once onADLoaded has arrived, with
 * releaseSplash to drop the ad.
 */
package com.kwai.theater.csj;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwai.theater.api.core.util.Logger;
import android.text.TextUtils;
import com.kwai.theater.api.core.util.ViewUtil;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdSplash;
import com.kwai.theater.api.host.ad.csj.SplashCsjAdListener;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.csj.config.TTAdManagerHolder;

import java.util.Map;

public class CsjAdSplash implements IHostCsjAdSplash {

    private static final String TAG = "CsjAdSplash";

    /**
     * Inner class so the callbacks can write the outer fields. Each preload creates a new
     * instance; results from an instance that is no longer mAdListener are ignored.
     */
    public final class AdLoadListener implements TTAdNative.CSJSplashAdListener {

        private AdLoadListener() {
        }

        @Override
        public void onSplashLoadSuccess(CSJSplashAd splashAd) {
            Logger.d(TAG, "onSplashLoadSuccess: ");
            if (mAdListener != this) {
                return;
            }
            // Stored before the host is told, so a showSplash call made from inside onADLoaded
            // already finds the ad.
            mSplashAd = splashAd;

            if (mSplashAdListener != null) {
                // A missing price key becomes the string "null" and is mapped to 0. A decimal price
                // is parsed as a double and cut to an int; a non-numeric string would still throw
                // NumberFormatException, which sits outside the try.
                String price = "0";
                try {
                    // If getMediaExtraInfo returns null, get throws and the catch leaves price at
                    // "0".
                    price = String.valueOf(splashAd.getMediaExtraInfo().get("price"));
                } catch (Throwable throwable) {
                    Logger.printStackTrace(throwable);
                }

                // For example, a price of 150.9 becomes "150.9", is parsed to 150.9 and reported
                // as 150.
                mSplashAdListener.onADLoaded(TextUtils.isEmpty(price) || "null".equals(price) ? 0 : (int) Double.parseDouble(price));
            }
        }

        @Override
        public void onSplashLoadFail(CSJAdError csjAdError) {
            Logger.d(TAG, "onSplashLoadFail: " + csjAdError.getCode() + " " + csjAdError.getMsg());
            if (mAdListener != this) {
                return;
            }
            if (mSplashAdListener != null) {
                mSplashAdListener.onNoAD(csjAdError.getCode(), csjAdError.getMsg());
            }
        }

        @Override
        public void onSplashRenderSuccess(CSJSplashAd splashAd) {
            if (splashAd == null) {
                return;
            }
            // The relay reads mSplashAdListener when each event fires, so it reports to whichever
            // host listener the latest preloadSplash set.
            splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onADExposure();
                    }
                }

                @Override
                public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                    if (mSplashAdListener != null) {
                        mSplashAdListener.onADClicked();
                    }
                }

                @Override
                public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                    if (mSplashAdListener != null) {
                        // closeType is passed to the host unchanged.
                        mSplashAdListener.onADDismissed(closeType);
                    }
                }
            });
        }

        @Override
        public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError csjAdError) {
            // Only a render failure from the most recent request is reported.
            if (mAdListener != this) {
                return;
            }
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdRenderFail(csjAdError.getCode(), csjAdError.getMsg());
            }
        }
    }

    private CSJSplashAd mSplashAd;
    private SplashCsjAdListener mSplashAdListener;

    /**
     * The request id that CSJ gives the loaded splash ad, empty before one has loaded.
     */
    @Override
    public String getRequestId() {
        // Returns empty before any load succeeds and after releaseSplash; a map without request_id
        // gives the string "null".
        if (mSplashAd == null || mSplashAd.getMediaExtraInfo() == null) {
            return "";
        }
        return String.valueOf(mSplashAd.getMediaExtraInfo().get("request_id"));
    }
    private AdLoadListener mAdListener;
    //穿山甲
    private TTAdNative mTTAdNative;

    public CsjAdSplash() {
        // Bound to the host application, not to the Context passed to preloadSplash.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(HostServerProvider.getApplication());
    }

    @Override
    public void preloadSplash(Context context, Map<String, Object> mapParam, SplashCsjAdListener splashAdListener) {
        // Each preload replaces the host listener, so events from the relay of an earlier ad also
        // reach this new listener.
        mSplashAdListener = splashAdListener;

        // The casts require posId as String, the sizes and delayTime as Integer and isPreload as
        // Boolean; a missing isPreload throws NullPointerException when it is unboxed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId((String) mapParam.get("posId"))
                .setExpressViewAcceptedSize((Integer) mapParam.get("requestWidth"), (Integer) mapParam.get("requestHeight"))
                .setImageAcceptedSize(ViewUtil.getScreenWidth(context), ViewUtil.getScreenRealHeight(context))
                .setAdLoadType((Boolean) mapParam.get("isPreload") ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .build();

        // Created before the load starts, so callbacks from any earlier request fail the
        // mAdListener check and are ignored.
        mAdListener = new AdLoadListener();
        mTTAdNative.loadSplashAd(adSlot, mAdListener, (Integer) mapParam.get("delayTime"));
    }

    @Override
    public void releaseSplash() {
        // mAdListener is not cleared, so a load still in flight can set mSplashAd again when it
        // succeeds.
        mSplashAd = null;
    }

    @Override
    public boolean showSplash(ViewGroup container) {
        // False when no ad has loaded or after releaseSplash.
        if (mSplashAd == null) {
            return false;
        }
        mSplashAd.showSplashView(container);
        return true;
    }

}
