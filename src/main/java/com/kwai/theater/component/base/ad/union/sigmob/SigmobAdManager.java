package com.kwai.theater.component.base.ad.union.sigmob;

import com.kwai.theater.api.host.ad.sigmob.IHostSigmobAdService;
import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * Starts the Sigmob ad SDK through the host's service when the ad config lists the Sigmob union.
 */
public class SigmobAdManager {
    public static final String TAG = "SigmobAdManager";

    private static final class Holder {
        private static final SigmobAdManager INSTANCE = new SigmobAdManager();
    }

    public static SigmobAdManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init() {
        ServiceProvider.getHostService(IHostSigmobAdService.class).initSdk();
    }
}
