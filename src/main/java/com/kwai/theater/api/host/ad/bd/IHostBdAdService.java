/*
 * Extends IHostService with ad SDK initialization, a success check and a hook for init-result
 * listeners. It also provides factories for the splash, reward and feed ad objects, each with its
 * own host interface.
 */
package com.kwai.theater.api.host.ad.bd;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.kwai.theater.api.core.constant.TargetApiVersion;
import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.IHostService;

/**
 * 宿主广告SDK接口
 *
 */
@Keep
public interface IHostBdAdService extends IHostService {

    void initSdk();

    boolean isSdkInitSuccess();

    IHostBdAdSplash createSplashAd();

    @TargetApiVersion(4)
    IHostBdAdReward createRewardAd();

    @TargetApiVersion(6)
    IHostBdAdFeed createFeedAd();

    /**
     * 注册Sdk初始化成功的回调
     *
     * @param sdkInitListener sdk初始化的监听类
     */
    @TargetApiVersion(10)
    void addInitListener(@NonNull HostThirdAdSdkInitListener sdkInitListener);
}
