/*
 * Starts the BQT ad SDK through the host's IHostBdAdService, but only when AdBudgetFilter allows
 * that ad type; callers reach the shared instance through getInstance, which returns the instance
 * held by a nested Holder class.
 */
package com.kwai.theater.component.base.ad.union.bd;

import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.ad.bd.IHostBdAdService;
import com.kwai.theater.component.model.ad.develop.AdBudgetFilter;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class BdAdManager {

    public static final String TAG = "BdAdManager";

    public static final class Holder {
        private static final BdAdManager INSTANCE = new BdAdManager();

        private Holder() {
        }
    }

    public static BdAdManager getInstance() {
        Object result = PatchProxy.apply(null, BdAdManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (BdAdManager) result;
        }
        return Holder.INSTANCE;
    }

    /**
     * Each call that passes the filter calls initSdk again. Protection against repeats comes from
     * the caller's init flag in UnionRewardBiddingHelper.
     */
    public void init() {
        if (PatchProxy.applyVoid(this, BdAdManager.class, "2")) {
            return;
        }
        // A rejected AdType.BQT returns before the host service is even looked up.
        if (!AdBudgetFilter.INSTANCE.isCanInitAd(AdType.BQT.getType())) {
            return;
        }
        ServiceProvider.getHostService(IHostBdAdService.class).initSdk();
    }
}
