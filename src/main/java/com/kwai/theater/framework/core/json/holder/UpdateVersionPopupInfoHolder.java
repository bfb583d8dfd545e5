package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.home.model.UpdateVersionPopupInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps UpdateVersionPopupInfo to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class UpdateVersionPopupInfoHolder implements IJsonParseHolder<UpdateVersionPopupInfo> {
    @Override
    public void parseJson(UpdateVersionPopupInfo updateVersionPopupInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        updateVersionPopupInfo.download = json.optString("download");
        if (JSONObject.NULL.toString().equals(updateVersionPopupInfo.download)) {
            updateVersionPopupInfo.download = "";
        }
        updateVersionPopupInfo.features = json.optJSONArray("features");
        updateVersionPopupInfo.forceUpdate = json.optBoolean("forceUpdate");
        updateVersionPopupInfo.latest = json.optString("latest");
        if (JSONObject.NULL.toString().equals(updateVersionPopupInfo.latest)) {
            updateVersionPopupInfo.latest = "";
        }
    }

    @Override
    public JSONObject toJson(UpdateVersionPopupInfo updateVersionPopupInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (updateVersionPopupInfo.download != null && !updateVersionPopupInfo.download.equals("")) {
            JsonHelper.putValue(json, "download", updateVersionPopupInfo.download);
        }
        if (updateVersionPopupInfo.features != null) {
            JsonHelper.putValue(json, "features", updateVersionPopupInfo.features);
        }
        if (updateVersionPopupInfo.forceUpdate) {
            JsonHelper.putValue(json, "forceUpdate", updateVersionPopupInfo.forceUpdate);
        }
        if (updateVersionPopupInfo.latest != null && !updateVersionPopupInfo.latest.equals("")) {
            JsonHelper.putValue(json, "latest", updateVersionPopupInfo.latest);
        }
        return json;
    }
}
