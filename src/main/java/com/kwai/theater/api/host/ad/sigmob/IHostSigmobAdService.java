package com.kwai.theater.api.host.ad.sigmob;

import com.kwai.theater.api.host.HostThirdAdSdkInitListener;
import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements
 * it in SigmobAdServiceManager: the Sigmob SDK's start and its feed ads.
 */
public interface IHostSigmobAdService extends IHostService {
    void initSdk();

    void addInitListener(HostThirdAdSdkInitListener listener);

    boolean isSdkInitSuccess();

    IHostSigmobAdFeed createFeedAd();
}
