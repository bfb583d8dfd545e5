package com.kwai.theater.component.mine.account.network;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

/**
 * Request that removes the Kwai binding on the server; the endpoint comes from ApiHost.
 */
public class UnbindKwaiRequest extends BaseRequest {
    @Override
    public String getUrl() {
        return ApiHost.getKsUnbindUrl();
    }
}
