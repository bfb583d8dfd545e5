/*
 * Converts an ExtraTaskInfo between JSON and its fields. Two text fields and an animation time are
 * read directly, each subtitles entry is handed to a fresh SubtitlesInfo's parseJson, and the
 * button object is handed to a fresh ButtonInfo. toJson mirrors this, skipping empty strings and a
 * zero time, and delegates the list and the nested model to JsonUtils.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.welfare.scheme.model.ExtraTaskInfo;
import com.kwai.theater.component.welfare.scheme.model.SubtitlesInfo;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.model.ButtonInfo;
import com.kwai.theater.framework.core.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraTaskInfoHolder implements JsonHolder<ExtraTaskInfo> {

    @Override
    public void parseFromJson(ExtraTaskInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        object.title = json.optString("title");
        // A JSON null reaches here as the text "null" from optString and is stored as empty; the
        // same applies to amount below.
        if (JSONObject.NULL.toString().equals(object.title)) {
            object.title = "";
        }
        object.amount = json.optString("amount");
        if (JSONObject.NULL.toString().equals(object.amount)) {
            object.amount = "";
        }
        // A missing or non-numeric animShowTime becomes 0, which toJson then leaves out.
        object.animShowTime = json.optLong("animShowTime");
        object.subtitles = new ArrayList<>();
        JSONArray subtitlesArray = json.optJSONArray("subtitles");
        if (subtitlesArray != null) {
            for (int i = 0; i < subtitlesArray.length(); i++) {
                SubtitlesInfo subtitlesInfo = new SubtitlesInfo();
                subtitlesInfo.parseJson(subtitlesArray.optJSONObject(i));
                object.subtitles.add(subtitlesInfo);
            }
        }
        // A new ButtonInfo is created even when buttonInfo is absent, and parseJson receives null
        // in that case.
        object.buttonInfo = new ButtonInfo();
        object.buttonInfo.parseJson(json.optJSONObject("buttonInfo"));
    }

    @Override
    public JSONObject toJson(ExtraTaskInfo object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        if (object.title != null && !object.title.equals("")) {
            JsonUtils.putString(param, "title", object.title);
        }
        if (object.amount != null && !object.amount.equals("")) {
            JsonUtils.putString(param, "amount", object.amount);
        }
        if (object.animShowTime != 0) {
            JsonUtils.putLong(param, "animShowTime", object.animShowTime);
        }
        JsonUtils.putList(param, "subtitles", object.subtitles);
        JsonUtils.putJsonModel(param, "buttonInfo", object.buttonInfo);
        return param;
    }
}
