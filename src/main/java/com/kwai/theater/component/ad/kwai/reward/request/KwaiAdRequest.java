/*
 * Builds the request for reward ads. The constructor puts the ad count, as a string, into the
 * body, plus a tube parameter when a tube id is given. getUrl supplies the endpoint from ApiHost.
 */
package com.kwai.theater.component.ad.kwai.reward.request;

import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;
import com.kwai.theater.utility.TextUtils;

public class KwaiAdRequest extends CommonBaseRequest {
    public KwaiAdRequest(long adNum, String tubeId) {
        TubeAdParam tubeAdParam = TubeAdParam.obtain().setInspireAdSource(String.valueOf(adNum));
        putBody("adParam", tubeAdParam);
        // A null or empty tube id leaves tubeParam out of the body entirely.
        if (!TextUtils.isEmpty(tubeId)) {
            putBody("tubeParam", TubeParam.obtain().setTubeId(tubeId));
        }
    }

    @Override
    public String getUrl() {
        return ApiHost.getKwaiRewardAdRequest();
    }
}
