package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.PendantInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps PendantInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class PendantInfoHolder implements IJsonParseHolder<PendantInfo> {
    @Override
    public void parseJson(PendantInfo pendantInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        pendantInfo.id = json.optString("id");
        if (JSONObject.NULL.toString().equals(pendantInfo.id)) {
            pendantInfo.id = "";
        }
    }

    @Override
    public JSONObject toJson(PendantInfo pendantInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (pendantInfo.id != null && !pendantInfo.id.equals("")) {
            JsonHelper.putValue(json, "id", pendantInfo.id);
        }
        return json;
    }
}
