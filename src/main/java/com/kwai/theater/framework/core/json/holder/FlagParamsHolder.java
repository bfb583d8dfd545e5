package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.FlagParams;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps FlagParams to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class FlagParamsHolder implements IJsonParseHolder<FlagParams> {
    @Override
    public void parseJson(FlagParams flagParams, JSONObject json) {
        if (json == null) {
            return;
        }
        flagParams.enabled = json.optBoolean("enabled");
    }

    @Override
    public JSONObject toJson(FlagParams flagParams, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (flagParams.enabled) {
            JsonHelper.putValue(json, "enabled", flagParams.enabled);
        }
        return json;
    }
}
