package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.mine.model.PreferenceOption;
import com.kwai.theater.component.mine.model.UserPreferenceInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Copies UserPreferenceInfo (one preference group) to and from JSON: its name and title, the most
 * picks allowed, the column count and the options, each read and written by its own holder.
 */
public class UserPreferenceInfoHolder implements IJsonParseHolder<UserPreferenceInfo> {
    @Override
    public void parseJson(UserPreferenceInfo info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.name = json.optString("name");
        if (JSONObject.NULL.toString().equals(info.name)) {
            info.name = "";
        }
        info.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(info.title)) {
            info.title = "";
        }
        info.max = json.optInt("max");
        info.cols = json.optInt("cols");
        info.options = new ArrayList<>();
        JSONArray options = json.optJSONArray("options");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                JSONObject optionJson = options.optJSONObject(i);
                if (optionJson != null) {
                    PreferenceOption option = new PreferenceOption();
                    option.parseJson(optionJson);
                    info.options.add(option);
                }
            }
        }
    }

    @Override
    public JSONObject toJson(UserPreferenceInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (info.name != null && !info.name.equals("")) {
            JsonHelper.putValue(json, "name", info.name);
        }
        if (info.title != null && !info.title.equals("")) {
            JsonHelper.putValue(json, "title", info.title);
        }
        if (info.max != 0) {
            JsonHelper.putValue(json, "max", info.max);
        }
        if (info.cols != 0) {
            JsonHelper.putValue(json, "cols", info.cols);
        }
        JsonHelper.putValue(json, "options", info.options);
        return json;
    }
}
