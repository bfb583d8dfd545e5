/*
 * Request for the liked-episodes list: the paging parameters go in the body under tubeParam and
 * the endpoint comes from ApiHost.
 */
package com.kwai.theater.component.newmine.like.request;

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
