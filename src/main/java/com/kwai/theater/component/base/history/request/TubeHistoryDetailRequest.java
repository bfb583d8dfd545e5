/*
 * Request that sends a TubeParam in the body under "tubeParam" to the tube history page endpoint
 * given by ApiHost.
 */
package com.kwai.theater.component.base.history.request;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TubeHistoryDetailRequest extends CommonBaseRequest {

    public TubeHistoryDetailRequest(TubeParam tubeParam) {
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubeHistoryPage();
    }
}
