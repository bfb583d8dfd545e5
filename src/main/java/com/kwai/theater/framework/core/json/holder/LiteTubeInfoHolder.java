package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.conan.param.LiteTubeInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Copies LiteTubeInfo fields to and from JSON. Missing keys read as "", and toJson leaves out
 * empty fields, so they round-trip.
 */
public class LiteTubeInfoHolder implements IJsonParseHolder<LiteTubeInfo> {
    @Override
    public void parseJson(LiteTubeInfo liteTubeInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        liteTubeInfo.tubeId = json.optString("tube_id");
        if (JSONObject.NULL.toString().equals(liteTubeInfo.tubeId)) {
            liteTubeInfo.tubeId = "";
        }
        liteTubeInfo.tubeName = json.optString("tube_name");
        if (JSONObject.NULL.toString().equals(liteTubeInfo.tubeName)) {
            liteTubeInfo.tubeName = "";
        }
    }

    @Override
    public JSONObject toJson(LiteTubeInfo liteTubeInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (liteTubeInfo.tubeId != null && !liteTubeInfo.tubeId.equals("")) {
            JsonHelper.putValue(json, "tube_id", liteTubeInfo.tubeId);
        }
        if (liteTubeInfo.tubeName != null && !liteTubeInfo.tubeName.equals("")) {
            JsonHelper.putValue(json, "tube_name", liteTubeInfo.tubeName);
        }
        return json;
    }
}
