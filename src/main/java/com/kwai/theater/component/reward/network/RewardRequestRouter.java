/*
 * Routes a reward ad request to the loader for its ad source code, and reports unknown codes
 * directly to the listener. Only sources 1 and 2 receive the position id and the tube id; sources
 * 3, 4 and 5 get only forceLoad and the listener.
 */
package com.kwai.theater.component.reward.network;

import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.network.model.RewardRequestParams;
import com.kwai.theater.component.reward.network.request.BdRequestManager;
import com.kwai.theater.component.reward.network.request.CsjRequestManager;
import com.kwai.theater.component.reward.network.request.KsRewardLoadManager;
import com.kwai.theater.component.reward.network.request.SceneRewardRequest;
import com.kwai.theater.component.reward.network.request.YlhRequestManager;

public class RewardRequestRouter {
    public static void dispatchRequest(long adPosId,
                                       int adSource,
                                       String tubeId,
                                       boolean forceLoad,
                                       RewardAdService.AdLoadListener listener) {
        switch (adSource) {
            case 2:
                KsRewardLoadManager.requestAd(new RewardRequestParams(adPosId, tubeId), forceLoad, listener);
                break;
            case 3:
                BdRequestManager.requestAd(forceLoad, listener);
                break;
            case 4:
                YlhRequestManager.requestAd(forceLoad, listener);
                break;
            case 5:
                CsjRequestManager.requestAd(forceLoad, listener);
                break;
            case 1:
                SceneRewardRequest.loadSceneReward(adPosId, tubeId, forceLoad, listener);
                break;
            default:
                // Unknown sources such as 0 or 6 fail at once with code -1 and null as the first
                // argument, so the listener is called before dispatchRequest returns.
                listener.onAdError(null, adSource, -1, "Unsupported ad type");
                break;
        }
    }
}
