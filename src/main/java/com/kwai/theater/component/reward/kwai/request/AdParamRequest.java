/*
 * Builds the body of a reward ad fetch: the scene id goes into an adParam entry, and any extra
 * parameters go into a tubeParam entry. The endpoint comes from ApiHost.
 */
package com.kwai.theater.component.reward.kwai.request;

import com.kwai.theater.framework.core.model.AdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;
import com.kwai.theater.utility.StringUtils;

public class AdParamRequest extends BaseRequest {

    public AdParamRequest(long adSceneId, String extraParams) {


        put("adParam", AdParam.getInstance().build(String.valueOf(adSceneId)));
        // A null or empty extraParams leaves the tubeParam entry out of the body.
        if (!StringUtils.isEmpty(extraParams)) {
            TubeParam tubeParam = TubeParam.create().setParam(extraParams);
            put("tubeParam", tubeParam);
        }
    }

    @Override
    public String getUrl() {
        return ApiHost.getKwaiRewardAdRequest();
    }


}
