package com.kwai.theater.component.base.bindkwai;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

/**
 * Tells the server a step of binding the Kwai account: the bind event and where the binding was
 * entered from.
 */
public class UpdateBindKwaiStatusRequest extends BaseRequest {
    public UpdateBindKwaiStatusRequest(int bindEvent, int bindEnterSource) {
        putBody("bindEvent", bindEvent);
        putBody("bindEnterSource", bindEnterSource);
    }

    @Override
    public String getUrl() {
        return ApiHost.updateBindKwaiStatus();
    }
}
