/*
 * Ad request for one scene. It sends device status info and an impInfo array holding the scene's
 * JSON, and it allows cached responses. The scene must be non-null because its toJson is called in
 * the constructor.
 */
package com.kwai.theater.component.model.ad.request;

import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.model.StatusInfo;
import com.kwai.theater.framework.core.utils.CalendarReminderHelper;
import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONArray;

public class AdRequest extends BaseRequest {
    public final SceneImpl scene;

    public AdRequest(SceneImpl sceneImpl) {
        this.scene = sceneImpl;
        putParam("statusInfo", StatusInfo.create());
        JSONArray jSONArray = new JSONArray();
        JsonUtils.appendObject(jSONArray, sceneImpl.toJson());
        putArrayParam("impInfo", jSONArray);
    }

    @Override
    public String getUrl() {
        return ApiHost.getApiRequest3();
    }

    @Override
    public void onRequestStart() {
        CalendarReminderHelper.markRequestStart(true);
        AdRequestListenerManager.getInstance().notifyListeners();
        super.onRequestStart();
    }

    @Override
    public boolean isSupportCache() {
        return true;
    }
}
