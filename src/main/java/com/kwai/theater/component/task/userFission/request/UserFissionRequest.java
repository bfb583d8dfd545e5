/*
 * Request for the user's fission info, sent to the URL that ApiHost.getUserFissionInfo returns.
 */
package com.kwai.theater.component.task.userFission.request;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetInspireHomeRequestParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class UserFissionRequest extends CommonBaseRequest {

    /**
     * The type is a FissionType code, such as QR_CODE = 2. It travels as shareType inside the body
     * object stored under the key inspireHomeParam.
     */
    public UserFissionRequest(int type) {
        JsHandlerGetInspireHomeRequestParam.InspireHomeParam inspireHomeParam = new JsHandlerGetInspireHomeRequestParam.InspireHomeParam();
        inspireHomeParam.shareType = type;
        putBody("inspireHomeParam", inspireHomeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getUserFissionInfo();
    }
}
