/*
 * Request whose only customization is its endpoint, taken from ApiHost.getKsBindInfo().
 */
package com.kwai.theater.component.mine.account.network;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class KsInfoQueryRequest extends BaseRequest {
    @Override
    public String getUrl() {
        return ApiHost.getKsBindInfo();
    }
}
