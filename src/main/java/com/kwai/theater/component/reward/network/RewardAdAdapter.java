/*
 * Routes a reward-ad request to one of five per-source request managers chosen by an integer ad
 * type. The same callback is passed through, so each manager reports its result directly to the
 * caller. Only the type-1 and type-2 paths receive the position id and scene; the others get just
 * the preload flag.
 */
package com.kwai.theater.component.reward.network;

import com.kwai.theater.component.reward.RewardAdService;
import com.kwai.theater.component.reward.network.model.KwaiAdRequestParam;
import com.kwai.theater.component.reward.network.request.BdRequestManager;
import com.kwai.theater.component.reward.network.request.CsjRequestManager;
import com.kwai.theater.component.reward.network.request.KwaiRewardLoadManager;
import com.kwai.theater.component.reward.network.request.UnionRequestManager;
import com.kwai.theater.component.reward.network.request.YlhRequestManager;

public class RewardAdAdapter {
    private static final String TAG = "RewardAdAdapter";

    /**
     * needConver is forwarded as each manager's preload flag. For an unknown type such as 0 or 6,
     * no request is made and the callback gets onError with a null ad, that same type and code -1.
     */
    public static void fetchDataFromExternalService(long posId, int adType, String entureScene, boolean needConver, RewardAdService.AdInternalCallback callback) {
        switch (adType) {
            case 1:
                UnionRequestManager.requestAd(posId, entureScene, needConver, callback);
                break;
            case 2:
                KwaiRewardLoadManager.requestAd(new KwaiAdRequestParam(posId, entureScene), needConver, callback);
                break;
            case 3:
                BdRequestManager.requestAd(needConver, callback);
                break;
            case 4:
                YlhRequestManager.requestAd(needConver, callback);
                break;
            case 5:
                CsjRequestManager.requestAd(needConver, callback);
                break;
            default:
                callback.onError(null, adType, -1, "Unsupported ad type");
                break;
        }
    }
}
