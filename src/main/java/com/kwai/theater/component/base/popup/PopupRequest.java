package com.kwai.theater.component.base.popup;

import com.kwai.theater.component.base.core.webview.tachikoma.TKLocalCacheManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

/**
 * Body has two parts: popupParam (install state, request count, share text, template version) and
 * tubeParam (launch type).
 */
public class PopupRequest extends CommonBaseRequest {
    public PopupRequest(boolean z10, String str) {
        JSONObject jSONObject = new JSONObject();
        JsonHelper.putValue(jSONObject, "firstInstallOpen", AppEnv.isFirstInstallOpen());
        JsonHelper.putValue(jSONObject, "requestTimes", HomePopupManager.INSTANCE.getRequestTime());
        JsonHelper.putValue(jSONObject, "shareText", str);
        // Sends the cached template version for "CommercialXifanDialog".
        JsonHelper.putValue(jSONObject, "templateVersionCode", TKLocalCacheManager.getCurrentTemplateVersion("CommercialXifanDialog"));
        putBody("popupParam", jSONObject);
        JSONObject jSONObject2 = new JSONObject();
        // Launch type is sent as 1 for true and 0 for false.
        JsonHelper.putValue(jSONObject2, "launchType", z10 ? 1 : 0);
        putBody("tubeParam", jSONObject2);
    }

    @Override
    public String getUrl() {
        return ApiHost.getPopupInfo();
    }
}
