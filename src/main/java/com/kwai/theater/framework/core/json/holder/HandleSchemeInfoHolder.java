package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JSHandlerHandleScheme;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps JSHandlerHandleScheme.HandleSchemeInfo to and from JSON, one key a field under the field's
 * name; toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class HandleSchemeInfoHolder implements IJsonParseHolder<JSHandlerHandleScheme.HandleSchemeInfo> {
    @Override
    public void parseJson(JSHandlerHandleScheme.HandleSchemeInfo handleSchemeInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        handleSchemeInfo.schemeUri = json.optString("schemeUri");
        if (JSONObject.NULL.toString().equals(handleSchemeInfo.schemeUri)) {
            handleSchemeInfo.schemeUri = "";
        }
    }

    @Override
    public JSONObject toJson(JSHandlerHandleScheme.HandleSchemeInfo handleSchemeInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (handleSchemeInfo.schemeUri != null && !handleSchemeInfo.schemeUri.equals("")) {
            JsonHelper.putValue(json, "schemeUri", handleSchemeInfo.schemeUri);
        }
        return json;
    }
}
