package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetInspireHomeRequestParam;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps JsHandlerGetInspireHomeRequestParam.InspireHomeParam: the invite kind under "shareType".
 */
public class InspireHomeParamHolder implements IJsonParseHolder<JsHandlerGetInspireHomeRequestParam.InspireHomeParam> {
    @Override
    public void parseJson(JsHandlerGetInspireHomeRequestParam.InspireHomeParam param, JSONObject json) {
        if (json == null) {
            return;
        }
        param.shareType = json.optInt("shareType");
    }

    @Override
    public JSONObject toJson(JsHandlerGetInspireHomeRequestParam.InspireHomeParam param, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // 0 is left out; a reader of a missing key gets 0 again.
        if (param.shareType != 0) {
            JsonHelper.putValue(json, "shareType", param.shareType);
        }
        return json;
    }
}
