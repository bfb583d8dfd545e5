/*
 * Loads one rewarded video through the BdRewardAd model and turns its listener events into the
 * shared AdInternalCallback, tagging results with ad type 3 to match the adapter's routing. A
 * config-controlled gate can refuse the request on Android 12 devices before any model is created.
 * Only load errors and the video-cached event reach the caller; the remaining listener events are
 * just logged.
 */
package com.kwai.theater.component.reward.network.request;

import android.os.Build;

import androidx.annotation.NonNull;

import com.kwai.apm.LifecycleCallbacksHandler;
import com.kwai.theater.component.base.ad.union.widget.RewardAdListener;
import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.network.request.model.bd.BdRewardAd;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;

import java.util.Map;

public class BdRequestManager {
    private static final String TAG = "BdRequestManager";

    /**
     * 执行百度广告的请求和初始化逻辑
     *
     * @param isPreload    是否预加载
     * @param callback 自定义回调接口
     */
    public static void requestAd(boolean isPreload, @NonNull RewardAdService.AdInternalCallback callback) {
        // SDK_INT 31 is Android 12. The gate needs both that exact level and the
        // CF_ENABLE_BD_LIMIT switch, so Android 12 with the switch off, or any other level,
        // proceeds normally. On refusal the error carries a null ad because none was built.
        if (Build.VERSION.SDK_INT == 31 && SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BD_LIMIT)) {
            callback.onError(null, 3, -1, "当前设备是Android 12，暂时屏蔽百度广告");
            Logger.d(TAG, "当前设备是Android 12，暂时屏蔽百度广告");
            return;
        }
        Logger.d(TAG, "当前设备不是Android 12，执行普通的初始化逻辑");

        // Created before the request so the listener closure can hand this same instance to the
        // caller on both success and failure.
        BdRewardAd rewardAd = new BdRewardAd();

        // Uses whatever activity the lifecycle handler currently reports; the second argument is
        // 5000 when preloading and 2000 otherwise.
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
                        // Failure returns the built ad object with type 3 and the SDK's own error
                        // code and message, unlike the gate path, which sends null and -1.
                        callback.onError(rewardAd, 3, errorCode, errorMsg);
                    }

                    @Override
                    public void onReward(int adType, Map<String, Object> reward) {
                        Logger.d(TAG, "奖励发放: adType=" + adType + ", reward=" + reward);
                    }

                    @Override
                    public void onVideoCached(int adType, long ecpm) {
                        Logger.d(TAG, "视频缓存完成: adType=" + adType + ", ecpm=" + ecpm);
                        // Success is signalled on the video-cached event, not on onADLoad, so the
                        // caller receives the ad only after caching is reported.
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
