/*
 * A request for daily sign-in info. Its URL comes from ApiHost, and all other behaviour is
 * inherited from CommonBaseRequest.
 */
package com.kwai.theater.component.model.request.sign;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class DailySignInInfoRequest extends CommonBaseRequest {

    @Override
    public String getUrl() {
        return ApiHost.getWelfareDailySignInInfo();
    }
}
