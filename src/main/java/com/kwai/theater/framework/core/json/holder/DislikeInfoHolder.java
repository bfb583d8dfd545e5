package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike.DislikeInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps DislikeInfo, a dislike reason, under its fields' names (reportId, content); toJson leaves
 * out 0 and empty text.
 */
public class DislikeInfoHolder implements IJsonParseHolder<DislikeInfo> {
    @Override
    public void parseJson(DislikeInfo dislikeInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        dislikeInfo.reportId = json.optLong("reportId");
        dislikeInfo.content = json.optString("content");
        if (JSONObject.NULL.toString().equals(dislikeInfo.content)) {
            dislikeInfo.content = "";
        }
    }

    @Override
    public JSONObject toJson(DislikeInfo dislikeInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (dislikeInfo.reportId != 0) {
            JsonHelper.putValue(json, "reportId", dislikeInfo.reportId);
        }
        if (dislikeInfo.content != null && !dislikeInfo.content.equals("")) {
            JsonHelper.putValue(json, "content", dislikeInfo.content);
        }
        return json;
    }
}
