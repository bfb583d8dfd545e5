package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.PopupData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps PopupData to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class PopupDataHolder implements IJsonParseHolder<PopupData> {
    @Override
    public void parseJson(PopupData popupData, JSONObject json) {
        if (json == null) {
            return;
        }
        popupData.id = json.optString("id");
        if (JSONObject.NULL.toString().equals(popupData.id)) {
            popupData.id = "";
        }
        popupData.data = json.optJSONObject("data");
    }

    @Override
    public JSONObject toJson(PopupData popupData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (popupData.id != null && !popupData.id.equals("")) {
            JsonHelper.putValue(json, "id", popupData.id);
        }
        if (popupData.data != null) {
            JsonHelper.putValue(json, "data", popupData.data);
        }
        return json;
    }
}
