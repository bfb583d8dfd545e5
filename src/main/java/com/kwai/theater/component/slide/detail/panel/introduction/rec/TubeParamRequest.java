/*
 * Request that sends the given TubeParam under the key "tubeParam" to the URL returned by
 * ApiHost.getDetailPageRec().
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class TubeParamRequest extends BaseRequest {
    public TubeParamRequest(TubeParam tubeParam) {
        putParam("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getDetailPageRec();
    }
}
