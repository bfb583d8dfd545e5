package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.popup.model.UserPreferenceOption;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps UserPreferenceOption to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class UserPreferenceOptionHolder implements IJsonParseHolder<UserPreferenceOption> {
    @Override
    public void parseJson(UserPreferenceOption userPreferenceOption, JSONObject json) {
        if (json == null) {
            return;
        }
        userPreferenceOption.bgColor = json.optString("bgColor");
        if (JSONObject.NULL.toString().equals(userPreferenceOption.bgColor)) {
            userPreferenceOption.bgColor = "";
        }
        userPreferenceOption.icon = json.optString("icon");
        if (JSONObject.NULL.toString().equals(userPreferenceOption.icon)) {
            userPreferenceOption.icon = "";
        }
        userPreferenceOption.id = json.optInt("id");
        userPreferenceOption.name = json.optString("name");
        if (JSONObject.NULL.toString().equals(userPreferenceOption.name)) {
            userPreferenceOption.name = "";
        }
        userPreferenceOption.selected = json.optBoolean("selected");
        userPreferenceOption.selectedIcon = json.optString("selectedIcon");
        if (JSONObject.NULL.toString().equals(userPreferenceOption.selectedIcon)) {
            userPreferenceOption.selectedIcon = "";
        }
        userPreferenceOption.textColor = json.optString("textColor");
        if (JSONObject.NULL.toString().equals(userPreferenceOption.textColor)) {
            userPreferenceOption.textColor = "";
        }
    }

    @Override
    public JSONObject toJson(UserPreferenceOption userPreferenceOption, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (userPreferenceOption.bgColor != null && !userPreferenceOption.bgColor.equals("")) {
            JsonHelper.putValue(json, "bgColor", userPreferenceOption.bgColor);
        }
        if (userPreferenceOption.icon != null && !userPreferenceOption.icon.equals("")) {
            JsonHelper.putValue(json, "icon", userPreferenceOption.icon);
        }
        if (userPreferenceOption.id != 0) {
            JsonHelper.putValue(json, "id", userPreferenceOption.id);
        }
        if (userPreferenceOption.name != null && !userPreferenceOption.name.equals("")) {
            JsonHelper.putValue(json, "name", userPreferenceOption.name);
        }
        if (userPreferenceOption.selected) {
            JsonHelper.putValue(json, "selected", userPreferenceOption.selected);
        }
        if (userPreferenceOption.selectedIcon != null && !userPreferenceOption.selectedIcon.equals("")) {
            JsonHelper.putValue(json, "selectedIcon", userPreferenceOption.selectedIcon);
        }
        if (userPreferenceOption.textColor != null && !userPreferenceOption.textColor.equals("")) {
            JsonHelper.putValue(json, "textColor", userPreferenceOption.textColor);
        }
        return json;
    }
}
