/*
 * Request for the welfare tab tip, sent to the URL from ApiHost.getWelfareTabTip() with an empty
 * JSON object as its "inspireTabParam" body field.
 */
package com.kwai.theater.component.home.tab.model;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class HomeTabTipsRequest extends CommonBaseRequest {
    public HomeTabTipsRequest() {
        if (PatchProxy.applyVoid(this, HomeTabTipsRequest.class, "1")) {
            return;
        }
        putBody("inspireTabParam", new JSONObject());
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, HomeTabTipsRequest.class, "2");
        // PatchProxy.apply returns PatchProxyResult.class when it does not handle the call, so any
        // other value is used as the URL.
        if (result != PatchProxyResult.class) {
            return ((String) result);
        }
        return ApiHost.getWelfareTabTip();
    }
}
