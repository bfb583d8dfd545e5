/*
 * Maps the single h5Data string of a GetDataHandler.WebCardData to and from JSON. An empty or null
 * value is left out when writing and parses back as "".
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.web.webview.bridge.GetDataHandler;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class WebCardDataJsonHolder implements JsonHolder<GetDataHandler.WebCardData> {
    @Override
    public void parseJson(GetDataHandler.WebCardData webCardData, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString converts a nested object or number under h5Data to its text form, so the field
        // always holds a string; a JSON null becomes "null" and is cleared below.
        webCardData.h5Data = jsonObject.optString("h5Data");
        if (JSONObject.NULL.toString().equals(webCardData.h5Data)) {
            webCardData.h5Data = "";
        }
    }

    @Override
    public JSONObject toJson(GetDataHandler.WebCardData webCardData, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (webCardData.h5Data != null && !webCardData.h5Data.equals("")) {
            JsonUtils.putString(jsonObject, "h5Data", webCardData.h5Data);
        }
        return jsonObject;
    }
}
