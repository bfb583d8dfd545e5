/*
 * Maps search request parameters between JSON and SelectParams, whose field names differ from the
 * JSON keys: searchContent feeds name, pcursor feeds priority, pcount feeds level, moduleSource
 * feeds description, pageSource feeds count, searchTagId feeds limit and searchTagName feeds tag.
 * Two select-info keys are parsed through SelectInfo.parseJson, one as a list and one as a single
 * object, and historyQueryList becomes the string list labels. toJson writes the same keys back
 * from the same fields.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.SelectParams;
import com.kwai.theater.framework.core.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchInfoJsonHolder implements JsonHolder<SelectParams> {

    @Override
    public void parseFromJson(SelectParams object, JSONObject json) {
        if (json == null) {
            return;
        }
        object.name = json.optString("searchContent");
        if (JSONObject.NULL.toString().equals(object.name)) {
            object.name = "";
        }
        // The integer keys default to 0 when missing or not numeric, and 0 is also the value
        // toJson leaves out.
        object.priority = json.optInt("pcursor");
        object.level = json.optInt("pcount");
        object.description = json.optString("moduleSource");
        if (JSONObject.NULL.toString().equals(object.description)) {
            object.description = "";
        }
        object.count = json.optInt("pageSource");
        object.limit = json.optInt("searchTagId");
        object.tag = json.optString("searchTagName");
        if (JSONObject.NULL.toString().equals(object.tag)) {
            object.tag = "";
        }
        // Both lists are rebuilt on every non-null parse, so an absent array leaves them empty
        // instead of keeping earlier entries.
        object.options = new ArrayList<>();
        JSONArray optionsArray = json.optJSONArray("landingPageSelectInfos");
        if (optionsArray != null) {
            for (int i = 0; i < optionsArray.length(); i++) {
                SelectInfo selectInfo = new SelectInfo();
                selectInfo.parseJson(optionsArray.optJSONObject(i));
                object.options.add(selectInfo);
            }
        }
        // selected is always a new SelectInfo, even when landingPageTagSelectInfos is missing.
        object.selected = new SelectInfo();
        object.selected.parseJson(json.optJSONObject("landingPageTagSelectInfos"));
        object.labels = new ArrayList<>();
        JSONArray labelsArray = json.optJSONArray("historyQueryList");
        if (labelsArray != null) {
            for (int i = 0; i < labelsArray.length(); i++) {
                // Each history entry must be a JSON string; any other element, including a JSON
                // null, makes this cast throw ClassCastException.
                object.labels.add((String) labelsArray.opt(i));
            }
        }
    }

    @Override
    public JSONObject toJson(SelectParams object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        if (object.name != null && !object.name.equals("")) {
            JsonUtils.putString(param, "searchContent", object.name);
        }
        if (object.priority != 0) {
            JsonUtils.putInt(param, "pcursor", object.priority);
        }
        if (object.level != 0) {
            JsonUtils.putInt(param, "pcount", object.level);
        }
        if (object.description != null && !object.description.equals("")) {
            JsonUtils.putString(param, "moduleSource", object.description);
        }
        if (object.count != 0) {
            JsonUtils.putInt(param, "pageSource", object.count);
        }
        if (object.limit != 0) {
            JsonUtils.putInt(param, "searchTagId", object.limit);
        }
        if (object.tag != null && !object.tag.equals("")) {
            JsonUtils.putString(param, "searchTagName", object.tag);
        }
        // The lists and the nested model are handed to JsonUtils without an empty check here.
        JsonUtils.putList(param, "landingPageSelectInfos", object.options);
        JsonUtils.putJsonModel(param, "landingPageTagSelectInfos", object.selected);
        JsonUtils.putList(param, "historyQueryList", object.labels);
        return param;
    }
}
