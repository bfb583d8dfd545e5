/*
 * Maps the single id string of a PendantInfo to and from JSON. An empty or null id is not written,
 * and parsing a missing or JSON-null id yields "".
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.model.PendantInfo;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class PendantInfoJsonHolder implements JsonHolder<PendantInfo> {
    @Override
    public void parseJson(PendantInfo pendantInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A numeric id in the JSON is accepted and stored as its text form, since optString
        // converts non-string values.
        pendantInfo.id = jsonObject.optString("id");
        if (JSONObject.NULL.toString().equals(pendantInfo.id)) {
            pendantInfo.id = "";
        }
    }

    @Override
    public JSONObject toJson(PendantInfo pendantInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (pendantInfo.id != null && !pendantInfo.id.equals("")) {
            JsonUtils.putString(jsonObject, "id", pendantInfo.id);
        }
        return jsonObject;
    }
}
