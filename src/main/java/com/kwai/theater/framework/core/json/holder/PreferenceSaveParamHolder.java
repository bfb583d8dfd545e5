/*
 * Copies a preference save request between JSON and its fields: a name string and a list of
 * selected integer ids. parseJson always replaces the list with a new one. toJson writes the list
 * without the emptiness check it applies to the name.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.mine.model.PreferenceSaveParam;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceSaveParamHolder implements IJsonParseHolder<PreferenceSaveParam> {
    @Override
    public void parseJson(PreferenceSaveParam preferenceSaveParam, JSONObject json) {
        if (json == null) {
            return;
        }
        preferenceSaveParam.name = json.optString("name");
        if (JSONObject.NULL.toString().equals(preferenceSaveParam.name)) {
            preferenceSaveParam.name = "";
        }
        // A missing or non-array "selected" key leaves an empty list, not null.
        preferenceSaveParam.selected = new ArrayList<Integer>();
        JSONArray selectedJsonArray = json.optJSONArray("selected");
        if (selectedJsonArray != null) {
            for (int i = 0; i < selectedJsonArray.length(); i++) {
                // Each element must be stored as an Integer; a string or a JSON null element makes
                // this cast throw ClassCastException.
                preferenceSaveParam.selected.add((Integer) selectedJsonArray.opt(i));
            }
        }
    }

    @Override
    public JSONObject toJson(PreferenceSaveParam preferenceSaveParam, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (preferenceSaveParam.name != null && !preferenceSaveParam.name.equals("")) {
            JsonHelper.putValue(json, "name", preferenceSaveParam.name);
        }
        JsonHelper.putValue(json, "selected", preferenceSaveParam.selected);
        return json;
    }

    @Override
    public JSONObject toJson(PreferenceSaveParam preferenceSaveParam) {
        return toJson(preferenceSaveParam, null);
    }
}
