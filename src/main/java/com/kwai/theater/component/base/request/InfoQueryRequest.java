/*
 * Request with no body of its own that targets ApiHost.getKsBindInfo.
 */
package com.kwai.theater.component.base.request;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class InfoQueryRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return ApiHost.getKsBindInfo();
    }

}
