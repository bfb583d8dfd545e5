/*
 * Request that sends a TubeParam in the body under "tubeParam" to the tube history delete endpoint
 * given by ApiHost.
 */
package com.kwai.theater.component.base.history.request;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TubeHistoryDeleteRequest extends CommonBaseRequest {

    public TubeHistoryDeleteRequest(TubeParam tubeParam) {
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubeHistoryDelete();
    }
}
