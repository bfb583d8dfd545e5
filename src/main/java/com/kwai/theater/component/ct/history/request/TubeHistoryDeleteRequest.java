/*
 * Request that sends a TubeParam under the body key "tubeParam" to the tube history delete URL
 * supplied by ApiHost.
 */
package com.kwai.theater.component.ct.history.request;

import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TubeHistoryDeleteRequest extends CommonBaseRequest {
    public TubeHistoryDeleteRequest(TubeParam tuneParam) {
        putBody("tubeParam", tuneParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getTubeHistoryDelete();
    }
}
