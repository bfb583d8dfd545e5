package com.kwai.theater.component.recslide.request;

import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

/**
 * Request body with two params, "tubeParam" and "adParam". The URL comes from ApiHost.
 */
public class DrawRequest extends BaseRequest {
    public DrawRequest(TubeParam tubeParam, RecAdParam recAdParam) {
        putParam("tubeParam", tubeParam);
        putParam("adParam", recAdParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getRecDraw();
    }
}
