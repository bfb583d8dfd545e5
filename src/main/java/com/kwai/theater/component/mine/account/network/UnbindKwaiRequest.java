package com.kwai.theater.component.mine.account.network;

import com.kwai.theater.framework.network.NetworkConfig;
import com.kwai.theater.framework.network.core.network.BaseRequest;

/**
 * Request that removes the Kwai binding on the server; the endpoint comes from NetworkConfig.
 */
public class UnbindKwaiRequest extends BaseRequest {
    @Override
    public String getUrl() {
        return NetworkConfig.getUnbindUrl();
    }
}
