/*
 * Request to the live like endpoint. The LiveParam carrying the like details goes into the body
 * under the key liveParam.
 */
package com.kwai.theater.component.adLive.like;

import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class LikeRequest extends CommonBaseRequest {
    public LikeRequest(LiveParam param) {
        putBody("liveParam", param);
    }

    @Override
    public String getUrl() {
        return ApiHost.getLiveLike();
    }
}
