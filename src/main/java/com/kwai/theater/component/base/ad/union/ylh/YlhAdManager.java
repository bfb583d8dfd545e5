/*
 * Lazily created singleton that initializes the host GDT SDK, but only if the ad budget filter
 * allows the YLH ad type.
 */
package com.kwai.theater.component.base.ad.union.ylh;

import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdService;
import com.kwai.theater.component.model.ad.develop.AdBudgetFilter;
import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * 广点通/优量汇
 */
public class YlhAdManager {

    public static final String TAG = "YlhAdManager";

    /**
     * Holder idiom: INSTANCE is built when Holder is first initialized, on the first getInstance
     * call, and JVM class initialization makes that thread-safe.
     */
    public static final class Holder {
        private static final YlhAdManager INSTANCE = new YlhAdManager();

        private Holder() {
        }
    }

    public static YlhAdManager getInstance() {
        return YlhAdManager.Holder.INSTANCE;
    }

    public void init() {
        // When the filter rejects YLH, init returns before the host service is even looked up.
        if (!AdBudgetFilter.INSTANCE.isCanInitAd(AdType.YLH.getType())) {
            return;
        }
        final IHostGdtAdService hostGdtAdService =
                ServiceProvider.getHostService(IHostGdtAdService.class);
        hostGdtAdService.initSdk();
    }
}
