/*
 * Loads and shows one full-screen video ad through the TTAdSdk for the host's IHostCsjFullScreen
 * interface, and passes the ad's events to a FullScreenCsjAdListener. loadFullScreen builds a
 * fresh AdLoadListener for each request and hands it to the SDK loader. When the ad arrives, that
 * listener stores it, attaches an AdLifeListener for playback events and an interaction logger,
 * then reports the price to the host. showFullScreen plays the stored ad once on the given
 * activity and clears it, so each show needs a new load first. Each method first lets PatchProxy
 * take the call and returns early when it does.
 */
package com.kwai.theater.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.ad.csj.FullScreenCsjAdListener;
import com.kwai.theater.api.host.ad.csj.IHostCsjFullScreen;
import com.kwai.theater.api.host.ad.csj.RewardCsjAdListener;
import com.kwai.theater.api.service.HostServerProvider;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CsjAdFullScreen implements IHostCsjFullScreen {
    private static final String TAG = "CsjAdServiceManager";
    private RewardCsjAdListener mRewardAdListener;
    /**
     * Created once in the constructor and reused for every load.
     */
    private TTAdNative mTTAdNative;
    /**
     * Listener of the latest load. Each loadFullScreen replaces it, which drops any unshown ad the
     * earlier listener still held. It is null until the first load.
     */
    private AdLoadListener mAdListener;

    /**
     * Holds the state of one request: the activity to show on, the host listener and the loaded
     * ad. The SDK calls it on load or failure, and showFullScreen drives its showAd.
     */
    public static class AdLoadListener implements TTAdNative.FullScreenVideoAdListener {
        private Activity mActivity;
        private FullScreenCsjAdListener mFullScreenAdListener;
        private TTAdInteractionListener mInteractionListener;

        /**
         * Both cached callbacks are ignored. The ad is stored and reported as loaded as soon as
         * onFullScreenVideoAdLoad arrives, without waiting for caching.
         */
        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        }

        @Override
        public void onFullScreenVideoCached() {
        }

        public AdLoadListener(Activity activity, FullScreenCsjAdListener fullScreenCsjAdListener) {
            // If PatchProxy reports the call as handled, the body is skipped. The same early
            // return guards every method below.
            if (PatchProxy.applyVoidTwoRefs(activity, fullScreenCsjAdListener, this, AdLoadListener.class, "1")) {
                return;
            }
            // One logger instance per request; handleAd sets it on the ad to receive its
            // interaction callbacks.
            this.mInteractionListener = (type, map) -> logAdCallback(type, map);
            this.mActivity = activity;
            this.mFullScreenAdListener = fullScreenCsjAdListener;
        }

        @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
        public void onError(int code, String message) {
            if (PatchProxy.applyVoidIntObject(AdLoadListener.class, "2", this, code, message)) {
                return;
            }
            // Load failures are logged and passed to the host unchanged if a host listener was
            // given. This includes the -1 that loadFullScreen raises when loading throws.
            Logger.e("CsjAdServiceManager", "Callback --> onError: " + code + ", " + message);
            FullScreenCsjAdListener fullScreenCsjAdListener = this.mFullScreenAdListener;
            if (fullScreenCsjAdListener != null) {
                fullScreenCsjAdListener.onError(code, message);
            }
        }

        @Override // com.bytedance.sdk.openadsdk.TTAdNative.FullScreenVideoAdListener
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            if (PatchProxy.applyVoidOneRefs(ad, this, AdLoadListener.class, "3")) {
                return;
            }
            // The price defaults to 0. If the extra-info map is null or the value is not an
            // Integer, the catch leaves num at 0. If the key is missing, num becomes null and is
            // reported as 0. A map holding price 1500 gives onADLoad(1500).
            Integer num = 0;
            try {
                num = (Integer) ad.getMediaExtraInfo().get("price");
            } catch (Throwable unused) {
            }
            Logger.d("CsjAdServiceManager", "Callback --> onRewardVideoAdLoad, originEcpm:" + num);
            // Storing the ad before onADLoad lets a host that calls showFullScreen from inside
            // onADLoad find it ready.
            handleAd(ad);
            FullScreenCsjAdListener fullScreenCsjAdListener = this.mFullScreenAdListener;
            if (fullScreenCsjAdListener != null) {
                fullScreenCsjAdListener.onADLoad(num == null ? 0L : num.intValue());
            }
        }

        // Logs the authorization (type 1) and exchange (type 4) callbacks of the ad.
        private static void logAdCallback(int type, Map map) {
            // A null map is ignored, and any type other than 1 or 4 logs nothing.
            if (map == null) {
                return;
            }
            if (type == 1) {
                Logger.i("CsjAdServiceManager", "授权成功 --> uid：" + ((String) map.get("open_uid")));
            } else if (type != 4) {
            } else {
                Logger.i("CsjAdServiceManager", "兑换结果：" + map.get("isSuccess"));
            }
        }

        /**
         * The loaded ad waiting to be shown. It is null before a load arrives and again after
         * showAd.
         */
        private TTFullScreenVideoAd mAd;

        public void handleAd(TTFullScreenVideoAd ad) {
            if (PatchProxy.applyVoidOneRefs(ad, this, AdLoadListener.class, "4")) {
                return;
            }
            // Keeps only the first ad. While one is waiting, a later delivery is ignored and gets
            // no listeners attached.
            if (this.mAd != null) {
                return;
            }
            this.mAd = ad;
            // The lifecycle listener holds the host listener weakly, while this object keeps a
            // strong reference to it.
            ad.setFullScreenVideoAdInteractionListener(new AdLifeListener(this.mFullScreenAdListener));
            this.mAd.setAdInteractionListener(this.mInteractionListener);
        }

        public void showAd() {
            if (PatchProxy.applyVoid(this, AdLoadListener.class, "5")) {
                return;
            }
            TTFullScreenVideoAd ad = this.mAd;
            // Showing before the load completes does nothing; showFullScreen returns false then.
            if (ad == null) {
                Logger.d("CsjAdServiceManager", "当前广告未加载好，请先点击加载广告");
                return;
            }
            // showFullScreen replaces the load-time activity with the one it is given.
            ad.showFullScreenVideoAd(this.mActivity);
            Logger.d("CsjAdServiceManager", "Callback --> rewardVideoAd show");
            // onADShow is reported right after the show call. It is separate from onADExpose,
            // which comes later from the ad's own onAdShow.
            FullScreenCsjAdListener fullScreenCsjAdListener = this.mFullScreenAdListener;
            if (fullScreenCsjAdListener != null) {
                fullScreenCsjAdListener.onADShow();
            }
            // Clearing the ad makes it single-use: a second showFullScreen returns false until a
            // new load arrives.
            this.mAd = null;
        }
    }

    /**
     * Forwards the playback events of one shown ad to the host listener. It holds that listener
     * weakly so it never keeps it alive. Once the listener is collected, each event is logged and
     * then dropped.
     */
    public static class AdLifeListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        private WeakReference<FullScreenCsjAdListener> mFullScreenAdListener;

        @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
        public void onVideoComplete() {
            if (PatchProxy.applyVoid(this, AdLifeListener.class, "5")) {
                return;
            }
            Logger.d("CsjAdServiceManager", "Callback --> rewardVideoAd complete");
            WeakReference<FullScreenCsjAdListener> weakReference = this.mFullScreenAdListener;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            this.mFullScreenAdListener.get().onVideoComplete();
        }

        public AdLifeListener(FullScreenCsjAdListener fullScreenCsjAdListener) {
            if (PatchProxy.applyVoidOneRefs(fullScreenCsjAdListener, this, AdLifeListener.class, "1")) {
                return;
            }
            this.mFullScreenAdListener = new WeakReference<>(fullScreenCsjAdListener);
        }

        @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
        public void onAdShow() {
            if (PatchProxy.applyVoid(this, AdLifeListener.class, "2")) {
                return;
            }
            Logger.d("CsjAdServiceManager", "Callback --> rewardVideoAd show");
            WeakReference<FullScreenCsjAdListener> weakReference = this.mFullScreenAdListener;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            // The SDK's show event reaches the host as an exposure.
            this.mFullScreenAdListener.get().onADExpose();
        }

        @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
        public void onAdVideoBarClick() {
            if (PatchProxy.applyVoid(this, AdLifeListener.class, "3")) {
                return;
            }
            Logger.d("CsjAdServiceManager", "Callback --> rewardVideoAd bar click");
            WeakReference<FullScreenCsjAdListener> weakReference = this.mFullScreenAdListener;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            this.mFullScreenAdListener.get().onADClick();
        }

        @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
        public void onAdClose() {
            if (PatchProxy.applyVoid(this, AdLifeListener.class, "4")) {
                return;
            }
            Logger.d("CsjAdServiceManager", "Callback --> rewardVideoAd close");
            WeakReference<FullScreenCsjAdListener> weakReference = this.mFullScreenAdListener;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            this.mFullScreenAdListener.get().onADClose();
        }

        @Override // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
        public void onSkippedVideo() {
            if (PatchProxy.applyVoid(this, AdLifeListener.class, "6")) {
                return;
            }
            Logger.e("CsjAdServiceManager", "Callback --> rewardVideoAd has onSkippedVideo");
            WeakReference<FullScreenCsjAdListener> weakReference = this.mFullScreenAdListener;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            this.mFullScreenAdListener.get().onADSkip();
        }
    }

    /**
     * Nothing is released here; the listener and any waiting ad stay until the next load replaces
     * them.
     */
    @Override
    public void releaseFullScreen() {
    }

    public CsjAdFullScreen() {
        if (PatchProxy.applyVoid(this, CsjAdFullScreen.class, "1")) {
            return;
        }
        // The loader is built from the application context, so it holds no activity.
        this.mTTAdNative = TTAdSdk.getAdManager().createAdNative(HostServerProvider.getApplication());
    }

    @Override
    public void loadFullScreen(Activity activity, String codeId, FullScreenCsjAdListener fullScreenCsjAdListener) {
        if (PatchProxy.applyVoidThreeRefs(activity, codeId, fullScreenCsjAdListener, this, CsjAdFullScreen.class, "2")) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setAdLoadType(TTAdLoadType.LOAD).build();
        try {
            // Assigned before the load call, so a showFullScreen made during loading sees the new
            // listener and returns false until its ad arrives.
            this.mAdListener = new AdLoadListener(activity, fullScreenCsjAdListener);
            this.mTTAdNative.loadFullScreenVideoAd(adSlot, this.mAdListener);
        } catch (Throwable th) {
            // A throw from building the listener or from the loader is reported. It is then turned
            // into onError(-1, "load error") so the host still gets a failure callback.
            HostServerProvider.getPluginDataService().reportException(th);
            AdLoadListener adLoadListener = this.mAdListener;
            if (adLoadListener != null) {
                adLoadListener.onError(-1, "load error");
            }
        }
    }

    @Override
    public boolean showFullScreen(Activity activity) {
        // A result other than the PatchProxyResult.class sentinel means PatchProxy handled the
        // call, and its Boolean is returned as is.
        Object result = PatchProxy.applyOneRefs(activity, this, CsjAdFullScreen.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        try {
            // Returns false when no ad is loaded yet; a NullPointerException from never loading
            // also yields false. The ad is shown on the activity passed here.
            if (this.mAdListener.mAd == null) {
                return false;
            }
            if (activity != null) {
                this.mAdListener.mActivity = activity;
            }
            this.mAdListener.showAd();
            return true;
        } catch (Throwable th) {
            // Any throw during the show is reported and turned into false.
            HostServerProvider.getPluginDataService().reportException(th);
            return false;
        }
    }
}
