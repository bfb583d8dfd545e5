/*
 * Loads one rewarded video through the YlhRewardAd model and converts its listener events into
 * AdInternalCallback results tagged with ad type 4, the code the adapter uses for this source.
 * Unlike the Bd and Csj managers it has no device gate, so every call creates a model and starts a
 * load. Only load errors and the video-cached event reach the caller; the other events are just
 * logged.
 */
package com.kwai.theater.component.reward.network.request;

import androidx.annotation.NonNull;

import com.kwai.apm.LifecycleCallbacksHandler;
import com.kwai.theater.component.base.ad.union.widget.RewardAdListener;
import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.network.request.model.ylh.YlhRewardAd;
import com.kwai.theater.core.log.Logger;

import java.util.Map;

public class YlhRequestManager {
    private static final String TAG = "YlhRequestManager";

    /**
     * 执行YLH广告的请求和初始化逻辑
     *
     * @param isPreload    是否预加载
     * @param callback 自定义回调接口
     */
    public static void requestAd(boolean isPreload, @NonNull RewardAdService.AdInternalCallback callback) {
        Logger.d(TAG, "执行普通的初始化逻辑");

        // Built before the load so the anonymous listener can return this same instance in both
        // onError and onComplete.
        YlhRewardAd rewardAd = new YlhRewardAd();

        // Hosted on the current activity from the lifecycle handler; the second argument is 5000
        // for a preload and 2000 otherwise.
        rewardAd.getModel().preloadSdkReward(LifecycleCallbacksHandler.getCurrentActivity(), isPreload ? 5000 : 2000, new RewardAdListener() {

                    @Override
                    public void onADClick(int adType) {
                        Logger.d(TAG, "广告点击: adType=" + adType);
                    }

                    @Override
                    public void onADClose(int adType) {
                        Logger.d(TAG, "广告关闭: adType=" + adType);
                    }

                    @Override
                    public void onADExpose(int adType) {
                        Logger.d(TAG, "广告曝光: adType=" + adType);
                    }

                    @Override
                    public void onADLoad(int adType, long ecpm) {
                        Logger.d(TAG, "广告加载成功: adType=" + adType + ", ecpm=" + ecpm);
                    }

                    @Override
                    public void onADShow(int adType) {
                        Logger.d(TAG, "广告展示: adType=" + adType);
                    }

                    @Override
                    public void onError(int adType, int errorCode, String errorMsg) {
                        Logger.e(TAG, "广告加载失败: adType=" + adType + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                        // Failure forwards the SDK's error code and message along with the ad
                        // object, under type 4.
                        callback.onError(rewardAd, 4, errorCode, errorMsg);
                    }

                    @Override
                    public void onReward(int adType, Map<String, Object> reward) {
                        Logger.d(TAG, "奖励发放: adType=" + adType + ", reward=" + reward);
                    }

                    @Override
                    public void onVideoCached(int adType, long ecpm) {
                        Logger.d(TAG, "视频缓存完成: adType=" + adType + ", ecpm=" + ecpm);
                        // Success is reported on the video-cached event, not on onADLoad, which
                        // only logs.
                        callback.onComplete(rewardAd);
                    }

                    @Override
                    public void onVideoComplete(int adType) {
                        Logger.d(TAG, "视频播放完成: adType=" + adType);
                    }
                }
        );
    }

}
