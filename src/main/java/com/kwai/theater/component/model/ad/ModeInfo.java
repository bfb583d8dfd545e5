package com.kwai.theater.component.model.ad;

import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * The modes the app runs in when it sends a request, written into each request's ext data under
 * "modeInfo" (KsAdSDKInit's NetworkProvider.createModeInfo): teenage mode, in which the server
 * leaves ads out, and visitor mode, in which privacy has not been agreed to. Made afresh for each
 * request, so it tells the modes at the time of sending.
 */
public class ModeInfo implements IJsonParse {
    public boolean teenagerMode;
    public boolean isVisitorMode;

    public static ModeInfo create() {
        ModeInfo modeInfo = new ModeInfo();
        modeInfo.teenagerMode = AppUtils.isTeenageMode();
        modeInfo.isVisitorMode = AppEnv.isVisitorMode();
        return modeInfo;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        teenagerMode = json.optBoolean("teenagerMode");
        isVisitorMode = json.optBoolean("isVisitorMode");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonHelper.putValue(json, "teenagerMode", teenagerMode);
        JsonHelper.putValue(json, "isVisitorMode", isVisitorMode);
        return json;
    }
}
