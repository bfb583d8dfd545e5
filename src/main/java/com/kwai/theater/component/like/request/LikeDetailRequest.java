/*
 * Request for one page of liked episodes: the paging TubeParam goes into the body under
 * "tubeParam", and the URL comes from ApiHost.getLikeListUrl.
 */
package com.kwai.theater.component.like.request;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class LikeDetailRequest extends CommonBaseRequest {

    public LikeDetailRequest(TubeParam tubeParam) {
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getLikeListUrl();
    }
}
