/*
 * Routes one reward ad load to a loader chosen by a numeric source type and hands the caller's
 * callback to that loader, which reports the outcome.
 */
package com.kwai.theater.component.reward.network;

import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.network.request.BdRequestManager;
import com.kwai.theater.component.reward.network.request.CsjRequestManager;
import com.kwai.theater.component.reward.network.request.DefaultRequestManager;
import com.kwai.theater.component.reward.network.request.KwaiRequestManager;
import com.kwai.theater.component.reward.network.request.YlhRequestManager;

public class AdRequestDispatcher {
    /**
     * Source types 1 and 2 get the id and the extra parameters. Types 3 to 5 get only the flag and
     * the callback, so llsid and extraParams do not affect those loaders.
     */
    public static void dispatch(long llsid, int srcType, String extraParams, boolean b, RewardAdService.AdLoadCallback callback) {
        switch (srcType) {
            case 1:
                DefaultRequestManager.load(llsid, extraParams, b, callback);
                break;
            case 2:
                KwaiRequestManager.load(llsid, extraParams, b, callback);
                break;
            case 3:
                BdRequestManager.requestAd(b, callback);
                break;
            case 4:
                YlhRequestManager.requestAd(b, callback);
                break;
            case 5:
                CsjRequestManager.requestAd(b, callback);
                break;
            // Any other source type fails at once with code -1 and the srcType echoed back as the
            // source, so the caller still gets exactly one callback.
            default:
                callback.onError(srcType, -1, "Unsupported ad type");
        }
    }
}
