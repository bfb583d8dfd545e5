package com.kwai.theater.api.host.ad.ylh;

import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in GdtAdServiceManager.
 */
public interface IHostGdtAdService extends IHostService {
    void addInitListener(HostThirdAdSdkInitListener listener);

    IHostGdtAdFeed createFeedAd();

    IHostGdtAdReward createRewardAd();

    IHostGdtAdSplash createSplashAd();

    void initSdk();

    boolean isSdkInitSuccess();
}
