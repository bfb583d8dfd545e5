/*
 * Maps a ComprehensiveTagDetail to and from an org.json object field by field. parseJson reads six
 * text keys and two int keys, and missing keys become empty text or 0. toJson writes only the
 * fields that differ from those defaults, so a round trip keeps every field that was set.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ComprehensiveTagDetail;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class ComprehensiveTagDetailHolder implements IJsonParseHolder<ComprehensiveTagDetail> {
    public void parseJson(ComprehensiveTagDetail model, JSONObject json) {
        // A null object leaves every field of the model as it was.
        if (json == null) {
            return;
        } else {
            model.tagText = json.optString("tagText");
            // Text equal to JSONObject.NULL.toString() is reset to empty text, the same as a
            // missing key, and each optString read below gets this same check.
            if (JSONObject.NULL.toString().equals(model.tagText)) {
                model.tagText = "";
            }

            model.tagColor = json.optString("tagColor");
            if (JSONObject.NULL.toString().equals(model.tagColor)) {
                model.tagColor = "";
            }

            // optInt yields 0 for a missing or non-numeric value, so 0 means unset.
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

            model.tagShowType = json.optInt("tagShowType");
            model.tagWord = json.optString("tagWord");
            if (JSONObject.NULL.toString().equals(model.tagWord)) {
                model.tagWord = "";
            }

        }
    }

    public JSONObject toJson(ComprehensiveTagDetail model, JSONObject json) {
        // When an object is passed in, fields are added to it, and any key skipped below keeps
        // whatever value that object already held.
        if (json == null) {
            json = new JSONObject();
        }

        // Null and empty text are left out: a tagText of "" writes no key, and parsing the result
        // gives "" back.
        if (model.tagText != null && !model.tagText.equals("")) {
            JsonHelper.putValue(json, "tagText", model.tagText);
        }

        if (model.tagColor != null && !model.tagColor.equals("")) {
            JsonHelper.putValue(json, "tagColor", model.tagColor);
        }

        // Zero ints are skipped the same way, since parseJson reads an absent key as 0.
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

        if (model.tagShowType != 0) {
            JsonHelper.putValue(json, "tagShowType", model.tagShowType);
        }

        if (model.tagWord != null && !model.tagWord.equals("")) {
            JsonHelper.putValue(json, "tagWord", model.tagWord);
        }

        return json;
    }

    public JSONObject toJson(ComprehensiveTagDetail model) {
        return this.toJson(model, (JSONObject)null);
    }
}
