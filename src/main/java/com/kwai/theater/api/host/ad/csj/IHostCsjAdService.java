package com.kwai.theater.api.host.ad.csj;

import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in CsjAdSdkService, CsjAdServiceManager.
 */
public interface IHostCsjAdService extends IHostService {
    void addInitListener(HostThirdAdSdkInitListener listener);

    IHostCsjAdFeed createFeedAd();

    IHostCsjFullScreen createFullScreenAd();

    IHostCsjAdReward createRewardAd();

    IHostCsjAdSplash createSplashAd();

    void initSdk();

    boolean isSdkInitSuccess();
}
