package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.HomeDialogInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps HomeDialogInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class HomeDialogInfoHolder implements IJsonParseHolder<HomeDialogInfo> {
    @Override
    public void parseJson(HomeDialogInfo homeDialogInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        homeDialogInfo.id = json.optString("id");
        if (JSONObject.NULL.toString().equals(homeDialogInfo.id)) {
            homeDialogInfo.id = "";
        }
        homeDialogInfo.data = json.optString("data");
        if (JSONObject.NULL.toString().equals(homeDialogInfo.data)) {
            homeDialogInfo.data = "";
        }
    }

    @Override
    public JSONObject toJson(HomeDialogInfo homeDialogInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (homeDialogInfo.id != null && !homeDialogInfo.id.equals("")) {
            JsonHelper.putValue(json, "id", homeDialogInfo.id);
        }
        if (homeDialogInfo.data != null && !homeDialogInfo.data.equals("")) {
            JsonHelper.putValue(json, "data", homeDialogInfo.data);
        }
        return json;
    }
}
