/*
 * Copies a preference option between a JSON object and its fields in both directions: parseJson
 * reads an id, five text fields and a selected flag, and toJson writes them back. Missing values
 * are read as defaults (0, empty text, false). toJson leaves out any field still at its default,
 * so a parse followed by a write drops those keys instead of writing them.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.mine.model.PreferenceOption;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class PreferenceOptionHolder implements IJsonParseHolder<PreferenceOption> {
    @Override
    public void parseJson(PreferenceOption preferenceOption, JSONObject json) {
        // A null json leaves every field of the option as it was, so a reused object keeps its
        // earlier values.
        if (json == null) {
            return;
        }
        // optInt yields 0 when the key is missing or its value can't be read as a number.
        preferenceOption.id = json.optInt("id");
        preferenceOption.name = json.optString("name");
        // optString turns a JSON null into the text null; this check maps that, and a real "null"
        // string, to empty text. Example: {"name": null} gives name "".
        if (JSONObject.NULL.toString().equals(preferenceOption.name)) {
            preferenceOption.name = "";
        }
        preferenceOption.selectedIcon = json.optString("selectedIcon");
        if (JSONObject.NULL.toString().equals(preferenceOption.selectedIcon)) {
            preferenceOption.selectedIcon = "";
        }
        preferenceOption.icon = json.optString("icon");
        if (JSONObject.NULL.toString().equals(preferenceOption.icon)) {
            preferenceOption.icon = "";
        }
        preferenceOption.textColor = json.optString("textColor");
        if (JSONObject.NULL.toString().equals(preferenceOption.textColor)) {
            preferenceOption.textColor = "";
        }
        preferenceOption.bgColor = json.optString("bgColor");
        if (JSONObject.NULL.toString().equals(preferenceOption.bgColor)) {
            preferenceOption.bgColor = "";
        }
        preferenceOption.selected = json.optBoolean("selected");
    }

    @Override
    public JSONObject toJson(PreferenceOption preferenceOption, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Zero ids, empty or null text and a false flag are skipped, matching the defaults
        // parseJson produces.
        if (preferenceOption.id != 0) {
            JsonHelper.putValue(json, "id", preferenceOption.id);
        }
        if (preferenceOption.name != null && !preferenceOption.name.equals("")) {
            JsonHelper.putValue(json, "name", preferenceOption.name);
        }
        if (preferenceOption.selectedIcon != null && !preferenceOption.selectedIcon.equals("")) {
            JsonHelper.putValue(json, "selectedIcon", preferenceOption.selectedIcon);
        }
        if (preferenceOption.icon != null && !preferenceOption.icon.equals("")) {
            JsonHelper.putValue(json, "icon", preferenceOption.icon);
        }
        if (preferenceOption.textColor != null && !preferenceOption.textColor.equals("")) {
            JsonHelper.putValue(json, "textColor", preferenceOption.textColor);
        }
        if (preferenceOption.bgColor != null && !preferenceOption.bgColor.equals("")) {
            JsonHelper.putValue(json, "bgColor", preferenceOption.bgColor);
        }
        if (preferenceOption.selected) {
            JsonHelper.putValue(json, "selected", preferenceOption.selected);
        }
        return json;
    }

    @Override
    public JSONObject toJson(PreferenceOption preferenceOption) {
        // Passing null makes the two-argument form build a fresh JSONObject.
        return toJson(preferenceOption, null);
    }
}
