/*
 * Builds the popup-info request sent to ApiHost.getPopupInfo(). popupParam carries the
 * first-install flag, the request count from HomePopupManager, the share text and the cached
 * template version of CommercialXifanDialog. tubeParam carries the launch type.
 */
package com.kwai.theater.component.base.popup;

import com.kwai.theater.component.base.core.webview.tachikoma.TKLocalCacheManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class PopupRequest extends CommonBaseRequest {
    public PopupRequest(boolean z10, String shareText) {
        JSONObject popupParam = new JSONObject();
        JsonHelper.putValue(popupParam, "firstInstallOpen", AppEnv.isFirstInstallOpen());
        JsonHelper.putValue(popupParam, "requestTimes", HomePopupManager.INSTANCE.getRequestTime());
        JsonHelper.putValue(popupParam, "shareText", shareText);
        JsonHelper.putValue(popupParam, "templateVersionCode", TKLocalCacheManager.getCurrentTemplateVersion("CommercialXifanDialog"));
        putBody("popupParam", popupParam);
        JSONObject tubeParam = new JSONObject();
        // The boolean becomes an int for the server: true gives 1 and false gives 0.
        JsonHelper.putValue(tubeParam, "launchType", z10 ? 1 : 0);
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getPopupInfo();
    }
}
