/*
 * Request for the chase list: the TubeParam is put in the body under "tubeParam" and sent to the
 * favorite-list URL from ApiHost.
 */
package com.kwai.theater.component.chase.request;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

/**
 * 追剧列表接口
 */
public class CollectDetailRequest extends CommonBaseRequest {
    public CollectDetailRequest(TubeParam tubeParm) {
        putBody("tubeParam", tubeParm);
    }

    @Override
    public String getUrl() {
        return ApiHost.getFavoriteListUrl();
    }
}
