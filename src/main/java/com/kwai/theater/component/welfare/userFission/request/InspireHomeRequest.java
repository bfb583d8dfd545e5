/*
 * Builds the network request for user-fission data. The constructor wraps the given source in a
 * param object under the body key "inspireHomeParam", and getUrl targets the host's user-fission
 * endpoint.
 */
package com.kwai.theater.component.welfare.userFission.request;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.InspireHomeRequestParamHandler;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class InspireHomeRequest extends BaseRequest {

    public InspireHomeRequest(int source) {
        InspireHomeRequestParamHandler.InspireHomeRequestParam param = new InspireHomeRequestParamHandler.InspireHomeRequestParam();
        param.inspireSource = source;
        putBody("inspireHomeParam", param);
    }

    @Override
    public String getUrl() {
        return ApiHost.getUserFissionInfo();
    }
}
