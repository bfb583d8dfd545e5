/*
 * Loads and shows one rewarded video ad through the TTAdSdk for the host's IHostCsjAdReward
 * interface. It passes the ad's events, including the granted reward, to a RewardCsjAdListener.
 * fetchReward creates a fresh AdLoadListener for each request and hands it to the SDK loader. That
 * listener stores the first delivered ad, attaches an AdLifeListener and an interaction logger,
 * and reports the price on load and again on caching. showReward plays the stored ad on the given
 * activity and clears it, while onRewardArrived turns the SDK reward bundle into a map for the
 * host. Every method lets PatchProxy take the call first.
 */
package com.kwai.theater.csj;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdReward;
import com.kwai.theater.api.host.ad.csj.RewardCsjAdListener;
import com.kwai.theater.api.service.HostServerProvider;
import com.kwai.theater.csj.core.RewardBundleModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CsjAdReward implements IHostCsjAdReward {
    private static final String TAG = "CsjAdServiceManager";
    /**
     * Host listener of the latest fetchReward; the same object is handed to that request's
     * AdLoadListener.
     */
    private RewardCsjAdListener mRewardAdListener;
    /**
     * Created once from the application context and reused by every fetch.
     */
    private TTAdNative mTTAdNative;
    /**
     * Listener of the latest fetch. Each fetchReward replaces it, dropping any unshown ad the
     * earlier one held. It is null until the first fetch.
     */
    private AdLoadListener mAdListener;

    /**
     * State of one request, shared between the SDK callbacks and showReward: the activity, the
     * host listener, the interaction logger and the waiting ad.
     */
    public static class AdLoadListener implements TTAdNative.RewardVideoAdListener {
        private Activity mActivity;
        private RewardCsjAdListener mRewardAdListener;
        private TTAdInteractionListener mInteractionListener;

        public AdLoadListener(Activity activity, RewardCsjAdListener rewardCsjAdListener) {
            if (PatchProxy.applyVoidTwoRefs(activity, rewardCsjAdListener, this, AdLoadListener.class, "1")) {
                return;
            }
            // One logger per request, attached to the ad in handleAd.
            this.mInteractionListener = (type, map) -> logAdCallback(type, map);
            this.mActivity = activity;
            this.mRewardAdListener = rewardCsjAdListener;
        }

        @Override // com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener
        public void onError(int code, String message) {
            if (PatchProxy.applyVoidIntObject(AdLoadListener.class, "2", this, code, message)) {
                return;
            }
            // Load errors are logged and passed to the host unchanged when a host listener exists.
            Logger.e("CsjAdServiceManager", "Callback --> onError: " + code + ", " + message);
            RewardCsjAdListener rewardCsjAdListener = this.mRewardAdListener;
            if (rewardCsjAdListener != null) {
                rewardCsjAdListener.onError(code, message);
            }
        }

        @Override // com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            if (PatchProxy.applyVoidOneRefs(ad, this, AdLoadListener.class, "3")) {
                return;
            }
            // If the extra info is null or the price is not an Integer, the catch leaves num at 0.
            // A missing key gives null, which is also reported as 0. A price of 800 reaches
            // onADLoad as 800.
            Integer num = 0;
            try {
                num = (Integer) ad.getMediaExtraInfo().get("price");
            } catch (Throwable unused) {
            }
            Logger.d("CsjAdServiceManager", "Callback --> onRewardVideoAdLoad, originEcpm:" + num);
            RewardCsjAdListener rewardCsjAdListener = this.mRewardAdListener;
            // handleAd stores the ad before onADLoad fires, so a show attempted from inside
            // onADLoad finds it.
            handleAd(ad);
            if (rewardCsjAdListener != null) {
                rewardCsjAdListener.onADLoad(num == null ? 0L : num.intValue());
            }
        }

        /**
         * The cached callback without an argument is ignored; only the variant carrying the ad is
         * handled.
         */
        @Override // com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener
        public void onRewardVideoCached() {
        }

        @Override // com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            if (PatchProxy.applyVoidOneRefs(ad, this, AdLoadListener.class, "4")) {
                return;
            }
            Logger.e("CsjAdServiceManager", "Callback --> onRewardVideoCached");
            // Caching reports the price again through onVideoCached. It is read the same way as on
            // load, with 0 as the fallback.
            if (this.mRewardAdListener != null) {
                Integer num = 0;
                try {
                    num = (Integer) ad.getMediaExtraInfo().get("price");
                } catch (Throwable unused) {
                }
                this.mRewardAdListener.onVideoCached(num == null ? 0L : num.intValue());
            }
            // Usually does nothing, because onRewardVideoAdLoad already stored the ad. It stores
            // the ad only when no ad is waiting.
            handleAd(ad);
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
         * The ad waiting to be shown; handleAd sets it and showAd clears it.
         */
        private TTRewardVideoAd mAd;

        public void handleAd(TTRewardVideoAd ad) {
            if (PatchProxy.applyVoidOneRefs(ad, this, AdLoadListener.class, "5")) {
                return;
            }
            // Only the first ad is kept while one is waiting. The load and cached callbacks for
            // the same ad therefore attach listeners just once.
            if (this.mAd != null) {
                return;
            }
            this.mAd = ad;
            // The lifecycle listener gets its own weak reference to the host listener; this object
            // keeps the strong one.
            ad.setRewardAdInteractionListener(new AdLifeListener(this.mRewardAdListener));
            this.mAd.setAdInteractionListener(this.mInteractionListener);
        }

        public void showAd() {
            if (PatchProxy.applyVoid(this, AdLoadListener.class, "6")) {
                return;
            }
            TTRewardVideoAd ad = this.mAd;
            if (ad == null) {
                Logger.d("CsjAdServiceManager", "当前广告未加载好，请先点击加载广告");
                return;
            }
            // The ad is shown on mActivity. showReward has already replaced it with its own
            // argument when that was non-null.
            ad.showRewardVideoAd(this.mActivity);
            Logger.d("CsjAdServiceManager", "Callback --> rewardVideoAd show");
            RewardCsjAdListener rewardCsjAdListener = this.mRewardAdListener;
            // onADShow fires right after the show call; onADExpose follows later from the ad's own
            // onAdShow.
            if (rewardCsjAdListener != null) {
                rewardCsjAdListener.onADShow();
            }
            // The ad is single-use. A second showReward does nothing and returns false.
            this.mAd = null;
        }
    }

    /**
     * Maps the playback and reward events of one shown ad onto the host listener, which it holds
     * weakly. Once that listener is collected, events are logged and dropped.
     */
    public static class AdLifeListener implements TTRewardVideoAd.RewardAdInteractionListener {
        private WeakReference<RewardCsjAdListener> mRewardAdListener;

        public AdLifeListener(RewardCsjAdListener rewardCsjAdListener) {
            if (PatchProxy.applyVoidOneRefs(rewardCsjAdListener, this, AdLifeListener.class, "1")) {
                return;
            }
            this.mRewardAdListener = new WeakReference<>(rewardCsjAdListener);
        }

        @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
        public void onAdShow() {
            if (PatchProxy.applyVoid(this, AdLifeListener.class, "2")) {
                return;
            }
            Logger.d("CsjAdServiceManager", "Callback --> rewardVideoAd show");
            WeakReference<RewardCsjAdListener> weakReference = this.mRewardAdListener;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            // The SDK show event counts as an exposure for the host.
            this.mRewardAdListener.get().onADExpose();
        }

        @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
        public void onAdVideoBarClick() {
            if (PatchProxy.applyVoid(this, AdLifeListener.class, "3")) {
                return;
            }
            Logger.d("CsjAdServiceManager", "Callback --> rewardVideoAd bar click");
            WeakReference<RewardCsjAdListener> weakReference = this.mRewardAdListener;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            this.mRewardAdListener.get().onADClick();
        }

        @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
        public void onAdClose() {
            if (PatchProxy.applyVoid(this, AdLifeListener.class, "4")) {
                return;
            }
            Logger.d("CsjAdServiceManager", "Callback --> rewardVideoAd close");
            WeakReference<RewardCsjAdListener> weakReference = this.mRewardAdListener;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            this.mRewardAdListener.get().onADClose();
        }

        @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
        public void onVideoComplete() {
            if (PatchProxy.applyVoid(this, AdLifeListener.class, "5")) {
                return;
            }
            Logger.d("CsjAdServiceManager", "Callback --> rewardVideoAd complete");
            WeakReference<RewardCsjAdListener> weakReference = this.mRewardAdListener;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            this.mRewardAdListener.get().onVideoComplete();
        }

        @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
        public void onVideoError() {
            if (PatchProxy.applyVoid(this, AdLifeListener.class, "6")) {
                return;
            }
            // Playback errors are only logged; the host listener is not called.
            Logger.e("CsjAdServiceManager", "Callback --> rewardVideoAd error");
        }

        @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
        public void onRewardArrived(boolean isRewardValid, int i, Bundle bundle) {
            // The body is skipped only when PatchProxy supports the class and then reports the
            // call as handled. If isSupport is false, the body runs without trying the patch.
            if (PatchProxy.isSupport(AdLifeListener.class) && PatchProxy.applyVoidThreeRefs(isRewardValid, i, bundle, this, AdLifeListener.class, "7")) {
                return;
            }
            // The bundle is wrapped once, and its getters feed both the log lines and the map
            // below.
            RewardBundleModel rewardBundleModel = new RewardBundleModel(bundle);
            Logger.e("CsjAdServiceManager", "Callback --> rewardVideoAd has onRewardArrived \n奖励是否有效：" + isRewardValid + "\n奖励类型：" + i + "\n奖励名称：" + rewardBundleModel.getRewardName() + "\n奖励数量：" + rewardBundleModel.getRewardAmount() + "\n建议奖励百分比：" + rewardBundleModel.getRewardPropose());
            // An invalid reward is logged with the server error code and message and never reaches
            // the host.
            if (!isRewardValid) {
                Logger.d("CsjAdServiceManager", "发送奖励失败 code：" + rewardBundleModel.getServerErrorCode() + "\n msg：" + rewardBundleModel.getServerErrorMsg());
                return;
            }
            // Type 0 only adds an extra log line. Every valid reward is forwarded, whatever its
            // type.
            if (i == 0) {
                Logger.d("CsjAdServiceManager", "普通奖励发放，name:" + rewardBundleModel.getRewardName() + "\namount:" + rewardBundleModel.getRewardAmount());
            }
            // The host receives six keys: the five bundle values plus rewardType. For example, a
            // valid type-0 reward arrives with rewardType 0 next to its name and amount.
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("rewardName", rewardBundleModel.getRewardName());
            hashMap.put("rewardAmount", rewardBundleModel.getRewardAmount());
            hashMap.put("rewardPropose", rewardBundleModel.getRewardPropose());
            hashMap.put("serverErrorCode", rewardBundleModel.getServerErrorCode());
            hashMap.put("serverErrorMsg", rewardBundleModel.getServerErrorMsg());
            hashMap.put("rewardType", i);
            WeakReference<RewardCsjAdListener> weakReference = this.mRewardAdListener;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            this.mRewardAdListener.get().onReward(hashMap);
        }

        @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
        public void onSkippedVideo() {
            if (PatchProxy.applyVoid(this, AdLifeListener.class, "8")) {
                return;
            }
            Logger.e("CsjAdServiceManager", "Callback --> rewardVideoAd has onSkippedVideo");
            WeakReference<RewardCsjAdListener> weakReference = this.mRewardAdListener;
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            this.mRewardAdListener.get().onADSkip();
        }

        /**
         * Left empty: rewards reach the host only through onRewardArrived.
         */
        @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }
    }

    public CsjAdReward() {
        if (PatchProxy.applyVoid(this, CsjAdReward.class, "1")) {
            return;
        }
        // The loader is built from the application context, so it holds no activity.
        this.mTTAdNative = TTAdSdk.getAdManager().createAdNative(HostServerProvider.getApplication());
    }

    @Override
    public void fetchReward(Activity activity, Map<String, Object> map, RewardCsjAdListener rewardCsjAdListener) {
        if (PatchProxy.applyVoidThreeRefs(activity, map, rewardCsjAdListener, this, CsjAdReward.class, "2")) {
            return;
        }
        this.mRewardAdListener = rewardCsjAdListener;
        // The slot's code id comes from the posId entry of the map. The inline assignment stores
        // the new listener before the load starts, so a show during loading finds no ad yet.
        this.mTTAdNative.loadRewardVideoAd(new AdSlot.Builder().setCodeId((String) map.get("posId")).setAdLoadType(TTAdLoadType.LOAD).build(), this.mAdListener = new AdLoadListener(activity, this.mRewardAdListener));
    }

    /**
     * Nothing is released here; the listener and any waiting ad stay until the next fetch replaces
     * them.
     */
    @Override
    public void releaseReward() {
    }

    @Override
    public boolean showReward(Activity activity) {
        // A result other than the PatchProxyResult.class sentinel means PatchProxy handled the
        // call, and its Boolean is returned.
        Object result = PatchProxy.applyOneRefs(activity, this, CsjAdReward.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Returns false when no ad is ready or showAd throws, for example when fetchReward was
        // never called. Unlike showFullScreen, the exception is not reported.
        try {
            if (this.mAdListener.mAd == null) {
                return false;
            }
            // A null activity keeps the one given to fetchReward.
            if (activity != null) {
                this.mAdListener.mActivity = activity;
            }
            this.mAdListener.showAd();
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }
}
