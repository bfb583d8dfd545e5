package com.kwai.theater.api.host.ad.csj;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in CsjAdServiceManager.
 */
public interface IHostCsjAdService extends IHostService {
    IHostCsjAdFeed createFeedAd();

    IHostCsjAdReward createRewardAd();

    IHostCsjAdSplash createSplashAd();

    IHostCsjFullScreen createFullScreenAd();

    void initSdk();

    boolean isSdkInitSuccess();

    /** Told once the SDK has started: at once when it already has, else when it does. */
    void addInitListener(@NonNull HostThirdAdSdkInitListener listener);
}
