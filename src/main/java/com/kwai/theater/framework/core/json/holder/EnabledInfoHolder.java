package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.EnabledInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps EnabledInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class EnabledInfoHolder implements IJsonParseHolder<EnabledInfo> {
    @Override
    public void parseJson(EnabledInfo enabledInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        enabledInfo.enabled = json.optBoolean("enabled");
    }

    @Override
    public JSONObject toJson(EnabledInfo enabledInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (enabledInfo.enabled) {
            JsonHelper.putValue(json, "enabled", enabledInfo.enabled);
        }
        return json;
    }
}
