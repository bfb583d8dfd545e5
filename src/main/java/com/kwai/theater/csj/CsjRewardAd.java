/*
 * Loads and shows CSJ reward video ads for the host. fetchReward builds an AdSlot from
 * params["posId"] and asks TTAdNative to load it, with a new RewardLoadCallback that keeps the
 * loaded ad, attaches listeners and forwards load, cache and error events to the host listener.
 * showReward later plays the kept ad once on an activity. RewardInteractionCallback relays
 * playback events such as expose, click, close, complete, skip and reward to the host listener
 * through a weak reference. fetchReward must come before showReward, and each fetch replaces the
 * loader, so an ad held by an earlier loader is no longer reachable.
 */
package com.kwai.theater.csj;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdReward;
import com.kwai.theater.api.host.ad.csj.RewardCsjAdListener;
import com.kwai.theater.api.service.ServiceLocator;
import com.kwai.theater.csj.core.RewardResultInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CsjRewardAd implements IHostCsjAdReward {

    /**
     * Loader from the latest fetchReward. It is null until the first fetch and replaced on every
     * fetch.
     */
    public RewardLoadCallback rewardLoader;
    public RewardCsjAdListener listener;

    public TTAdNative adNative;

    public CsjRewardAd() {
        TTAdManager adManager = TTAdSdk.getAdManager();
        // One TTAdNative is created per instance from the ServiceLocator context and reused for
        // every fetch.
        adNative = adManager.createAdNative(ServiceLocator.getContext());
    }

    @Override
    public void fetchReward(Activity activity, Map<String, Object> params, RewardCsjAdListener callback) {
        listener = callback;
        // params must be non-null. "posId" must be a String or absent, because any other type
        // fails the cast with ClassCastException.
        AdSlot rewardAdSlot = new AdSlot.Builder()
                .setCodeId((String) params.get("posId"))
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        rewardLoader = new RewardLoadCallback(activity, this.listener);
        adNative.loadRewardVideoAd(rewardAdSlot, rewardLoader);
    }

    @Override
    public boolean showReward(Activity activity) {
        // Returns false when no ad is bound yet or showAd threw, including a null loader before
        // any fetch. The ad is shown on the activity passed here.
        try {
            if (rewardLoader.rewardAd == null) {
                return false;
            }
            // A null activity keeps the one given at fetch time.
            if (activity != null) {
                rewardLoader.activity = activity;
            }
            // showAd clears the kept ad, so a second showReward without a new load returns false.
            rewardLoader.showAd();
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void releaseReward() {
    }

    /**
     * Receives load results for one fetch and holds at most one ready ad, together with the
     * activity it will be shown on.
     */
    public static class RewardLoadCallback implements TTAdNative.RewardVideoAdListener {

        public TTRewardVideoAd rewardAd;
        public Activity activity;
        public RewardCsjAdListener listener;
        /**
         * Method reference to the static onInteraction, attached to each ad this loader binds.
         */
        public TTAdInteractionListener interactionCallback = RewardLoadCallback::onInteraction;

        public RewardLoadCallback(Activity activity, RewardCsjAdListener callback) {
            this.activity = activity;
            listener = callback;
        }

        @Override
        public void onError(int code, String message) {
            Logger2.i("CsjAdServiceManager", "Callback --> onError: " + code + ", " + message);
            if (listener != null) {
                listener.onError(code, message);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
            // Price defaults to 0. If getMediaExtraInfo throws or returns null, or "price" is not
            // an Integer, the throwable is caught and price stays 0. For example, a Long 5 fails
            // the cast, so 0 is reported. A missing key sets price to null, which the listener
            // also sees as 0.
            Integer price = 0;
            try {
                Map<String, Object> mediaExtraInfo = rewardVideoAd.getMediaExtraInfo();
                Object rawPrice = mediaExtraInfo.get("price");
                price = (Integer) rawPrice;
            } catch (Throwable e) {
            }
            Logger2.d("CsjAdServiceManager", "Callback --> onRewardVideoAdLoad, originEcpm:" + price);
            // Bound before notifying, so a listener reacting to onADLoad can show the ad.
            bindAd(rewardVideoAd);
            if (listener != null) {
                listener.onADLoad(price == null ? 0 : price);
            }
        }

        // video cached
        @Override
        public void onRewardVideoCached() {
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
            // Unlike onRewardVideoAdLoad, this notifies the listener before binding. bindAd is a
            // no-op if the load callback already bound an ad and it has not been shown.
            Logger2.i("CsjAdServiceManager", "Callback --> onRewardVideoCached");
            if (listener != null) {
                Integer price = 0;
                try {
                    Map<String, Object> mediaExtraInfo = rewardVideoAd.getMediaExtraInfo();
                    Object rawPrice = mediaExtraInfo.get("price");
                    price = (Integer) rawPrice;
                } catch (Throwable e) {
                }
                listener.onVideoCached(price == null ? 0 : price);
            }
            bindAd(rewardVideoAd);
        }

        /**
         * Only codes 1 and 4 are logged. Other codes and a null extraInfo do nothing, and a
         * non-String "open_uid" would throw ClassCastException.
         */
        public static void onInteraction(int code, Map extraInfo) {
            if (extraInfo == null) {
                return;
            }
            switch (code) {
                case 1:
                    String uid = (String) extraInfo.get("open_uid");
                    Logger2.w("CsjAdServiceManager", "授权成功 --> uid：" + uid);
                    break;

                case 4:
                    Object isSuccess = extraInfo.get("isSuccess");
                    Logger2.w("CsjAdServiceManager", "兑换结果：" + isSuccess);
                    break;
            }
        }

        /**
         * The first ad wins: while one is bound, later ads are ignored until showAd clears it. The
         * listener is captured now, so setting a different listener later does not affect this
         * ad's playback events.
         */
        public void bindAd(TTRewardVideoAd rewardVideoAd) {
            if (rewardAd != null) {
                return;
            }
            rewardAd = rewardVideoAd;
            rewardVideoAd.setRewardAdInteractionListener(new RewardInteractionCallback(this.listener));
            rewardAd.setAdInteractionListener(interactionCallback);
        }


        /**
         * Sends onADShow right after asking the SDK to play. This is separate from the onADExpose
         * that RewardInteractionCallback sends when the SDK reports the ad shown.
         */
        public void showAd() {
            if (rewardAd == null) {
                Logger2.d("CsjAdServiceManager", "当前广告未加载好，请先点击加载广告");
                return;
            }

            rewardAd.showRewardVideoAd(activity);
            Logger2.d("CsjAdServiceManager", "Callback --> rewardVideoAd show");
            if (listener != null) {
                listener.onADShow();
            }
            // Clearing the ad makes each loaded ad showable once and lets a later load or cache
            // event bind a new one.
            rewardAd = null;
        }
    }

    /**
     * Maps SDK playback events to the host listener. The weak reference does not keep the listener
     * alive, and once it is collected, events are silently dropped.
     */
    public static class RewardInteractionCallback implements TTRewardVideoAd.RewardAdInteractionListener {

        public WeakReference<RewardCsjAdListener> listenerRef;

        public RewardInteractionCallback(RewardCsjAdListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        public void onAdShow() {
            Logger2.d("CsjAdServiceManager", "Callback --> rewardVideoAd show");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onADExpose();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            Logger2.d("CsjAdServiceManager", "Callback --> rewardVideoAd bar click");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onADClick();
            }
        }

        @Override
        public void onAdClose() {
            Logger2.d("CsjAdServiceManager", "Callback --> rewardVideoAd close");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onADClose();
            }
        }

        @Override
        public void onVideoComplete() {
            Logger2.d("CsjAdServiceManager", "Callback --> rewardVideoAd complete");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onVideoComplete();
            }
        }

        @Override
        public void onVideoError() {
            // Video errors are only logged, never forwarded to the host listener.
            Logger2.i("CsjAdServiceManager", "Callback --> rewardVideoAd error");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            RewardResultInfo rewardBundleModel = new RewardResultInfo(extraInfo);
            Logger2.i("CsjAdServiceManager", "Callback --> rewardVideoAd has onRewardArrived "
                    + "\n奖励是否有效：" + isRewardValid
                    + "\n奖励类型：" + rewardType
                    + "\n奖励名称：" + rewardBundleModel.getRewardName()
                    + "\n奖励数量：" + rewardBundleModel.getRewardAmount()
                    + "\n建议奖励百分比：" + rewardBundleModel.getRewardPropose());

            // Invalid rewards are logged with the server error and are not forwarded.
            if (!isRewardValid) {
                Logger2.d("CsjAdServiceManager", "发送奖励失败 code：" + rewardBundleModel.getServerErrorCode() + "\n msg：" + rewardBundleModel.getServerErrorMsg());
                return;
            }
            // Type 0 only adds a log line. Every valid reward, whatever its type, is forwarded
            // below.
            if (rewardType == 0) {
                Logger2.d("CsjAdServiceManager", "普通奖励发放，name:" + rewardBundleModel.getRewardName() + "\namount:" + rewardBundleModel.getRewardAmount());
            }
            // The host receives the reward through these six fixed keys, with rewardType taken
            // directly from the callback argument.
            Map<String, Object> rewardAdParams = new HashMap<>();
            rewardAdParams.put("rewardName", rewardBundleModel.getRewardName());
            rewardAdParams.put("rewardAmount", rewardBundleModel.getRewardAmount());
            rewardAdParams.put("rewardPropose", rewardBundleModel.getRewardPropose());
            rewardAdParams.put("serverErrorCode", rewardBundleModel.getServerErrorCode());
            rewardAdParams.put("serverErrorMsg", rewardBundleModel.getServerErrorMsg());
            rewardAdParams.put("rewardType", rewardType);

            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onReward(rewardAdParams);
            }
        }

        @Override
        public void onSkippedVideo() {
            Logger2.i("CsjAdServiceManager", "Callback --> rewardVideoAd has onSkippedVideo");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onADSkip();
            }
        }
    }
}
