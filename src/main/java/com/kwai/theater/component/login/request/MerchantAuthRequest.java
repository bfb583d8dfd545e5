/*
 * Request for merchant auth info whose one parameter, "merchantParam", is built by
 * MerchantParamHelper from whether the web service reports web as enabled.
 */
package com.kwai.theater.component.login.request;

import com.kwai.theater.component.api.web.WebService;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.MerchantParamHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import java.util.Objects;

public class MerchantAuthRequest extends BaseRequest {
    public MerchantAuthRequest() {
        final MerchantParamHelper helper = MerchantParamHelper.getInstance();
        WebService webService = ComponentManager.get(WebService.class);
        // With no WebService registered in ComponentManager, this throws NullPointerException and
        // the request is never built.
        Objects.requireNonNull(webService);
        putParam("merchantParam", helper.build(webService.isWebEnabled()));
    }

    @Override
    public String getUrl() {
        return ApiHost.getMerchantAuthInfo();
    }
}
