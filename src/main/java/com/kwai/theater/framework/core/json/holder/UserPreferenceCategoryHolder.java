package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.popup.model.UserPreferenceCategory;
import com.kwai.theater.component.base.popup.model.UserPreferenceOption;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps UserPreferenceCategory to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class UserPreferenceCategoryHolder implements IJsonParseHolder<UserPreferenceCategory> {
    @Override
    public void parseJson(UserPreferenceCategory userPreferenceCategory, JSONObject json) {
        if (json == null) {
            return;
        }
        userPreferenceCategory.options = new ArrayList<>();
        JSONArray optionsArray = json.optJSONArray("options");
        if (optionsArray != null) {
            for (int i = 0; i < optionsArray.length(); i++) {
                UserPreferenceOption item = new UserPreferenceOption();
                item.parseJson(optionsArray.optJSONObject(i));
                userPreferenceCategory.options.add(item);
            }
        }
        userPreferenceCategory.cols = json.optInt("cols");
        userPreferenceCategory.max = json.optInt("max");
        userPreferenceCategory.name = json.optString("name");
        if (JSONObject.NULL.toString().equals(userPreferenceCategory.name)) {
            userPreferenceCategory.name = "";
        }
        userPreferenceCategory.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(userPreferenceCategory.title)) {
            userPreferenceCategory.title = "";
        }
    }

    @Override
    public JSONObject toJson(UserPreferenceCategory userPreferenceCategory, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (userPreferenceCategory.options != null) {
            JsonHelper.putValue(json, "options", userPreferenceCategory.options);
        }
        if (userPreferenceCategory.cols != 0) {
            JsonHelper.putValue(json, "cols", userPreferenceCategory.cols);
        }
        if (userPreferenceCategory.max != 0) {
            JsonHelper.putValue(json, "max", userPreferenceCategory.max);
        }
        if (userPreferenceCategory.name != null && !userPreferenceCategory.name.equals("")) {
            JsonHelper.putValue(json, "name", userPreferenceCategory.name);
        }
        if (userPreferenceCategory.title != null && !userPreferenceCategory.title.equals("")) {
            JsonHelper.putValue(json, "title", userPreferenceCategory.title);
        }
        return json;
    }
}
