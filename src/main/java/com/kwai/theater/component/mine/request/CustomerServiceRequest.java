/*
 * Request that overrides only the URL, the customer service endpoint from ApiHost; body handling
 * comes from CommonBaseRequest.
 */
package com.kwai.theater.component.mine.request;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class CustomerServiceRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        return ApiHost.getCustomerService();
    }
}
