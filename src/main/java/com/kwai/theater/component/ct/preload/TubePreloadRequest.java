/*
 * The given TubeParam is sent in the body under "tubeParam" to the URL that ApiHost.getTubePreload
 * returns.
 */
package com.kwai.theater.component.ct.preload;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TubePreloadRequest extends CommonBaseRequest {
    public TubePreloadRequest(TubeParam tubeParam) {
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubePreload();
    }
}
