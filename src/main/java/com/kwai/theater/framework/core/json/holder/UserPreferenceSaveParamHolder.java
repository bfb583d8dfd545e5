package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.popup.model.UserPreferenceSaveParam;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps UserPreferenceSaveParam to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class UserPreferenceSaveParamHolder implements IJsonParseHolder<UserPreferenceSaveParam> {
    @Override
    public void parseJson(UserPreferenceSaveParam userPreferenceSaveParam, JSONObject json) {
        if (json == null) {
            return;
        }
        userPreferenceSaveParam.name = json.optString("name");
        if (JSONObject.NULL.toString().equals(userPreferenceSaveParam.name)) {
            userPreferenceSaveParam.name = "";
        }
        userPreferenceSaveParam.selected = new ArrayList<>();
        JSONArray selectedArray = json.optJSONArray("selected");
        if (selectedArray != null) {
            for (int i = 0; i < selectedArray.length(); i++) {
                userPreferenceSaveParam.selected.add(selectedArray.optInt(i));
            }
        }
    }

    @Override
    public JSONObject toJson(UserPreferenceSaveParam userPreferenceSaveParam, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (userPreferenceSaveParam.name != null && !userPreferenceSaveParam.name.equals("")) {
            JsonHelper.putValue(json, "name", userPreferenceSaveParam.name);
        }
        if (userPreferenceSaveParam.selected != null) {
            JsonHelper.putValue(json, "selected", userPreferenceSaveParam.selected);
        }
        return json;
    }
}
