package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.RelateInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps RelateInfo to and from JSON, one key a field; a missing index list keeps the empty one.
 */
public class RelateInfoHolder implements IJsonParseHolder<RelateInfo> {
    @Override
    public void parseJson(RelateInfo relateInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        relateInfo.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(relateInfo.title)) {
            relateInfo.title = "";
        }
        JSONArray titleRelateIndexArray = json.optJSONArray("titleRelateIndex");
        if (titleRelateIndexArray != null) {
            relateInfo.titleRelateIndex = new ArrayList<>();
            for (int i = 0; i < titleRelateIndexArray.length(); i++) {
                relateInfo.titleRelateIndex.add(titleRelateIndexArray.optInt(i));
            }
        }
        relateInfo.highlightColor = json.optString("highlightColor");
        if (JSONObject.NULL.toString().equals(relateInfo.highlightColor)) {
            relateInfo.highlightColor = "";
        }
        relateInfo.tagDesc = json.optString("tagDesc");
        if (JSONObject.NULL.toString().equals(relateInfo.tagDesc)) {
            relateInfo.tagDesc = "";
        }
        JSONArray tagDescRelateIndexArray = json.optJSONArray("tagDescRelateIndex");
        if (tagDescRelateIndexArray != null) {
            relateInfo.tagDescRelateIndex = new ArrayList<>();
            for (int i = 0; i < tagDescRelateIndexArray.length(); i++) {
                relateInfo.tagDescRelateIndex.add(tagDescRelateIndexArray.optInt(i));
            }
        }
    }

    @Override
    public JSONObject toJson(RelateInfo relateInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (relateInfo.title != null && !relateInfo.title.equals("")) {
            JsonHelper.putValue(json, "title", relateInfo.title);
        }
        if (relateInfo.titleRelateIndex != null) {
            JsonHelper.putValue(json, "titleRelateIndex", relateInfo.titleRelateIndex);
        }
        if (relateInfo.highlightColor != null && !relateInfo.highlightColor.equals("")) {
            JsonHelper.putValue(json, "highlightColor", relateInfo.highlightColor);
        }
        if (relateInfo.tagDesc != null && !relateInfo.tagDesc.equals("")) {
            JsonHelper.putValue(json, "tagDesc", relateInfo.tagDesc);
        }
        if (relateInfo.tagDescRelateIndex != null) {
            JsonHelper.putValue(json, "tagDescRelateIndex", relateInfo.tagDescRelateIndex);
        }
        return json;
    }
}
