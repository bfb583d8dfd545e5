/*
 * Builds the favorite-list request: the given TubeParam goes into the body under the key
 * tubeParam, and the URL comes from ApiHost.getFavoriteListUrl.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.request;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class CollectDetailRequest extends CommonBaseRequest {

    public CollectDetailRequest(TubeParam param) {
        putBody("tubeParam", param);
    }

    @Override
    public String getUrl() {
        return ApiHost.getFavoriteListUrl();
    }
}
