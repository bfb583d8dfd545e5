/*
 * Builds a request to the mine-page host carrying two parameters: a message parameter built from
 * the device's message source, and a merchant parameter built from whether the web component
 * reports web as enabled.
 */
package com.kwai.theater.component.mine.page.request;

import com.kwai.theater.component.api.web.WebService;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.MerchantParamBuilder;
import com.kwai.theater.framework.core.model.MessageParamBuilder;
import com.kwai.theater.framework.core.utils.DeviceUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class MerchantParamRequest extends BaseRequest {
    /**
     * Both parameters are computed once, here in the constructor, so they capture device and web
     * state at creation time; a request reused later still sends those values.
     */
    public MerchantParamRequest() {
        putParam("msgParam", MessageParamBuilder.getInstance().build(DeviceUtils.getMessageSource()));
        putParam("merchantParam", MerchantParamBuilder.getInstance().build(ComponentManager.getComponent(WebService.class).isWebEnabled()));
    }

    @Override
    public String getUrl() {
        return ApiHost.getMinePage();
    }
}
