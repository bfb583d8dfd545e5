/*
 * Requests CSJ full-screen video ads and shows the last one loaded. Each loadFullScreen call
 * builds a new FullScreenLoadListener and replaces the stored one. When the SDK delivers an ad,
 * that listener attaches it, sets the interaction callbacks and reports the price to the host.
 * showFullScreen delegates to the current listener, which shows its ad once and then forgets it.
 * Playback events reach the host through FullScreenInteractionListener, which holds the host
 * listener weakly.
 */
package com.kwai.theater.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwai.theater.api.core.util.Logger2;
import com.kwai.theater.api.host.ad.csj.FullScreenCsjAdListener;
import com.kwai.theater.api.host.ad.csj.IHostCsjFullScreen;
import com.kwai.theater.api.service.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.Map;

public class NextDramaPresenter implements IHostCsjFullScreen {

    /**
     * Created once per presenter from the ServiceLocator context and reused for every load.
     */
    TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(ServiceLocator.getContext());
    FullScreenLoadListener fullScreenLoadListener;

    @Override
    public void loadFullScreen(final Activity activity, String csjPosId, final FullScreenCsjAdListener listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(csjPosId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        try {
            // Replacing the field means a show always targets the most recent request; callbacks
            // for an earlier request still reach that request's own listener.
            fullScreenLoadListener = new FullScreenLoadListener(activity, listener);
            mTTAdNative.loadFullScreenVideoAd(adSlot, fullScreenLoadListener);
        } catch (Throwable th) {
            ServiceLocator.getExceptionReporter().reportException(th);
            // A load that throws synchronously is reported as error -1 through the same onError
            // path the SDK would use.
            if (fullScreenLoadListener != null) {
                fullScreenLoadListener.onError(-1, "load error");
            }
        }
    }

    @Override
    public boolean showFullScreen(Activity activity) {
        try {
            // Any throwable, including the one raised when no load has been started yet, is
            // reported, and the method returns false.
            return fullScreenLoadListener.showAd(activity);
        } catch (Throwable th) {
            ServiceLocator.getExceptionReporter().reportException(th);
        }
        return false;
    }

    @Override
    public void releaseFullScreen() {

    }

    public static class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {
        /**
         * SDK feature events are routed to handleRewardEvent, which only logs them.
         */
        TTAdInteractionListener adInteractionListener = (featureType, arg) -> handleRewardEvent(featureType, arg);
        FullScreenCsjAdListener listener;
        private final Activity activity;
        private TTFullScreenVideoAd fullScreenAd;
        public FullScreenLoadListener(final Activity activity, FullScreenCsjAdListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * Feature type 1 logs the open_uid value and type 4 logs isSuccess; other types and null
         * args are ignored.
         */
        static void handleRewardEvent(int featureType, final Map args) {
            if (args == null) {
                return;
            }
            switch (featureType) {
                case 1:
                    String open_uid = (String) args.get("open_uid");
                    Logger2.info("CsjAdServiceManager", "授权成功 --> uid：" + open_uid);
                    break;
                case 4:
                    Object result = args.get("isSuccess");
                    Logger2.info("CsjAdServiceManager", "兑换结果：" + result);
                    break;
                default:
                    break;
            }
        }

        public void attachAd(TTFullScreenVideoAd ad) {
            // Only the first delivered ad is kept; another one is ignored until the held ad has
            // been shown.
            if (fullScreenAd != null) {
                return;
            }

            fullScreenAd = ad;
            fullScreenAd.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(listener));
            fullScreenAd.setAdInteractionListener(adInteractionListener);
        }

        public void showAd() {
            showAd(activity);
        }

        private boolean showAd(Activity showActivity) {
            if (fullScreenAd == null) {
                Logger2.debug("CsjAdServiceManager", "当前广告未加载好，请先点击加载广告");
                return false;
            }
            // 展示广告
            fullScreenAd.showFullScreenVideoAd(showActivity != null ? showActivity : activity);
            Logger2.debug("CsjAdServiceManager", "Callback --> rewardVideoAd show");
            if (listener != null) {
                // onADShow fires as soon as the show is requested, separately from onADExpose,
                // which comes from the SDK's onAdShow.
                listener.onADShow();
            }
            // Dropping the ad makes each loaded ad showable once; a second show returns false
            // until a new ad is attached.
            fullScreenAd = null;
            return true;
        }

        @Override
        public void onFullScreenVideoCached() {
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

        }

        @Override
        public void onError(int code, String message) {
            Logger2.warn("CsjAdServiceManager", "Callback --> onError: " + code + ", " + message);
            if (listener != null) {
                listener.onError(code, message);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            Integer price = 0;
            try {
                // The price is read as an Integer. A missing key gives null, which is reported as
                // 0, and a value of another type throws, is swallowed and leaves 0.
                price = (Integer) ad.getMediaExtraInfo().get("price");
            }catch (Throwable th){

            }
            Logger2.debug("CsjAdServiceManager", "Callback --> onRewardVideoAdLoad, originEcpm:" + price);
            attachAd(ad);
            if (listener != null) {
                listener.onADLoad(price == null ? 0 : price);
            }
        }
    }

    public static class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        /**
         * The host listener is held weakly, so the SDK keeping this object does not keep the host
         * listener alive; once it is collected, events are silently dropped.
         */
        WeakReference<FullScreenCsjAdListener> listenerRef;

        public FullScreenInteractionListener(FullScreenCsjAdListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onAdShow() {
            Logger2.debug("CsjAdServiceManager", "Callback --> rewardVideoAd show");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onADExpose();
            }
        }

        @Override
        public void onAdVideoBarClick() {
            Logger2.debug("CsjAdServiceManager", "Callback --> rewardVideoAd bar click");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onADClick();
            }
        }

        @Override
        public void onAdClose() {
            Logger2.debug("CsjAdServiceManager", "Callback --> rewardVideoAd close");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onADClose();
            }
        }

        @Override
        public void onVideoComplete() {
            Logger2.debug("CsjAdServiceManager", "Callback --> rewardVideoAd complete");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onVideoComplete();
            }
        }

        @Override
        public void onSkippedVideo() {
            Logger2.warn("CsjAdServiceManager", "Callback --> rewardVideoAd has onSkippedVideo");
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onADSkip();
            }
        }
    }
}
