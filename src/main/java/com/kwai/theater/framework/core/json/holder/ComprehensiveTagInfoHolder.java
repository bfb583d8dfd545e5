/*
 * Maps a ComprehensiveTagInfo to and from an org.json object. Its text and int fields follow the
 * same rules as the detail holder: missing or null-text values read as empty text or 0, and toJson
 * skips those defaults. The nested salesTag and freeTag are parsed into fresh
 * ComprehensiveTagDetail instances and are always handed to JsonHelper.putValue.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ComprehensiveTagDetail;
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class ComprehensiveTagInfoHolder implements IJsonParseHolder<ComprehensiveTagInfo> {
    public void parseJson(ComprehensiveTagInfo model, JSONObject json) {
        // With a null object nothing is read, and the existing nested details are not replaced.
        if (json == null) {
            return;
        } else {
            model.tagScene = json.optString("tagScene");
            if (JSONObject.NULL.toString().equals(model.tagScene)) {
                model.tagScene = "";
            }

            model.tagText = json.optString("tagText");
            if (JSONObject.NULL.toString().equals(model.tagText)) {
                model.tagText = "";
            }

            model.tagType = json.optInt("tagType");
            model.tagStartColor = json.optString("tagStartColor");
            if (JSONObject.NULL.toString().equals(model.tagStartColor)) {
                model.tagStartColor = "";
            }

            model.tagEndColor = json.optString("tagEndColor");
            if (JSONObject.NULL.toString().equals(model.tagEndColor)) {
                model.tagEndColor = "";
            }

            model.tagBgUrl = json.optString("tagBgUrl");
            if (JSONObject.NULL.toString().equals(model.tagBgUrl)) {
                model.tagBgUrl = "";
            }

            // A new detail is created even when the key is absent. After parsing a non-null
            // object, salesTag and freeTag are therefore never null, and any earlier instance is
            // dropped.
            model.salesTag = new ComprehensiveTagDetail();
            // optJSONObject gives null when the key is missing or holds something other than an
            // object, and that null is still passed to the detail's parseJson.
            JSONObject salesTagJson = json.optJSONObject("salesTag");
            model.salesTag.parseJson(salesTagJson);
            model.freeTag = new ComprehensiveTagDetail();
            JSONObject freeTagJson = json.optJSONObject("freeTag");
            model.freeTag.parseJson(freeTagJson);
        }
    }

    public JSONObject toJson(ComprehensiveTagInfo model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        // As in the detail holder, null or empty text is omitted, matching the default that
        // parseJson produces.
        if (model.tagScene != null && !model.tagScene.equals("")) {
            JsonHelper.putValue(json, "tagScene", model.tagScene);
        }

        if (model.tagText != null && !model.tagText.equals("")) {
            JsonHelper.putValue(json, "tagText", model.tagText);
        }

        if (model.tagType != 0) {
            JsonHelper.putValue(json, "tagType", model.tagType);
        }

        if (model.tagStartColor != null && !model.tagStartColor.equals("")) {
            JsonHelper.putValue(json, "tagStartColor", model.tagStartColor);
        }

        if (model.tagEndColor != null && !model.tagEndColor.equals("")) {
            JsonHelper.putValue(json, "tagEndColor", model.tagEndColor);
        }

        if (model.tagBgUrl != null && !model.tagBgUrl.equals("")) {
            JsonHelper.putValue(json, "tagBgUrl", model.tagBgUrl);
        }

        // Unlike the fields above, the nested details are passed to JsonHelper.putValue with no
        // null or empty check.
        JsonHelper.putValue(json, "salesTag", model.salesTag);
        JsonHelper.putValue(json, "freeTag", model.freeTag);
        return json;
    }

    public JSONObject toJson(ComprehensiveTagInfo model) {
        return this.toJson(model, (JSONObject)null);
    }
}
