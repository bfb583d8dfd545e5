/*
 * Starts the CSJ ad SDK through the host's IHostCsjAdService, but only when AdBudgetFilter allows
 * that ad type; callers reach the shared instance through getInstance, which returns the instance
 * held by a nested Holder class.
 */
package com.kwai.theater.component.base.ad.union.by;

import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.ad.csj.IHostCsjAdService;
import com.kwai.theater.component.model.ad.develop.AdBudgetFilter;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class CsjAdManager {

    public static final String TAG = "YlhAdManager";

    public static final class Holder {
        private static final CsjAdManager INSTANCE = new CsjAdManager();

        private Holder() {
        }
    }

    public static CsjAdManager getInstance() {
        Object result = PatchProxy.apply(null, CsjAdManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (CsjAdManager) result;
        }
        return Holder.INSTANCE;
    }

    /**
     * Each call that passes the filter calls initSdk again. Protection against repeats comes from
     * the caller's init flag in UnionRewardBiddingHelper.
     */
    public void init() {
        if (PatchProxy.applyVoid(this, CsjAdManager.class, "2")) {
            return;
        }
        // A rejected AdType.CSJ returns before the host service is even looked up.
        if (!AdBudgetFilter.INSTANCE.isCanInitAd(AdType.CSJ.getType())) {
            return;
        }
        ServiceProvider.getHostService(IHostCsjAdService.class).initSdk();
    }
}
