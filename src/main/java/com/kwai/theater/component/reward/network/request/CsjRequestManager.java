/*
 * Loads one rewarded video through the CsjRewardAd model and forwards the outcome to
 * AdInternalCallback under ad type 5, matching the adapter's routing. Devices below Android 7.0
 * are rejected up front. Otherwise only load errors and the video-cached event reach the caller,
 * and the remaining listener events are just logged.
 */
package com.kwai.theater.component.reward.network.request;

import android.os.Build;

import androidx.annotation.NonNull;

import com.kwai.apm.LifecycleCallbacksHandler;
import com.kwai.theater.component.base.ad.union.widget.RewardAdListener;
import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.network.request.model.csj.CsjRewardAd;
import com.kwai.theater.core.log.Logger;

import java.util.Map;

public class CsjRequestManager {
    private static final String TAG = "CsjRequestManager";

    /**
     * 执行CSJ广告的请求和初始化逻辑
     *
     * @param isPreload    是否预加载
     * @param callback 自定义回调接口
     */
    public static void requestAd(boolean isPreload, @NonNull RewardAdService.AdInternalCallback callback) {
        // VERSION_CODES.N is API 24. Below it the callback gets a null ad, type 5 and code -1, and
        // unlike the Bd rejection path nothing is logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            callback.onError(null, 5, -1, "当前设备小于android 7.0, csj无法请求激励视频广告");
            return;
        }
        Logger.d(TAG, "执行普通的初始化逻辑");

        // One instance per call, captured by the listener so the same object is handed back on
        // either outcome.
        CsjRewardAd rewardAd = new CsjRewardAd();

        // The second argument is 5000 for a preload and 2000 for a normal request, with the
        // current activity from the lifecycle handler as host.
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
                        // Errors pass through the SDK's code and message together with the ad
                        // object rather than null.
                        callback.onError(rewardAd, 5, errorCode, errorMsg);
                    }

                    @Override
                    public void onReward(int adType, Map<String, Object> reward) {
                        Logger.d(TAG, "奖励发放: adType=" + adType + ", reward=" + reward);
                    }

                    @Override
                    public void onVideoCached(int adType, long ecpm) {
                        Logger.d(TAG, "视频缓存完成: adType=" + adType + ", ecpm=" + ecpm);
                        // Completion fires on the video-cached event rather than on onADLoad,
                        // which only logs.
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
