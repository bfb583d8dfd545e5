package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ExtraInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps ExtraInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class ExtraInfoHolder implements IJsonParseHolder<ExtraInfo> {
    @Override
    public void parseJson(ExtraInfo extraInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        extraInfo.duration = json.optLong("duration");
        extraInfo.width = json.optInt("width");
        extraInfo.height = json.optInt("height");
        extraInfo.mimeType = json.optString("mimeType");
        if (JSONObject.NULL.toString().equals(extraInfo.mimeType)) {
            extraInfo.mimeType = "";
        }
        extraInfo.coverUrl = json.optString("coverUrl");
        if (JSONObject.NULL.toString().equals(extraInfo.coverUrl)) {
            extraInfo.coverUrl = "";
        }
        extraInfo.sourceUrl = json.optString("sourceUrl");
        if (JSONObject.NULL.toString().equals(extraInfo.sourceUrl)) {
            extraInfo.sourceUrl = "";
        }
    }

    @Override
    public JSONObject toJson(ExtraInfo extraInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (extraInfo.duration != 0) {
            JsonHelper.putValue(json, "duration", extraInfo.duration);
        }
        if (extraInfo.width != 0) {
            JsonHelper.putValue(json, "width", extraInfo.width);
        }
        if (extraInfo.height != 0) {
            JsonHelper.putValue(json, "height", extraInfo.height);
        }
        if (extraInfo.mimeType != null && !extraInfo.mimeType.equals("")) {
            JsonHelper.putValue(json, "mimeType", extraInfo.mimeType);
        }
        if (extraInfo.coverUrl != null && !extraInfo.coverUrl.equals("")) {
            JsonHelper.putValue(json, "coverUrl", extraInfo.coverUrl);
        }
        if (extraInfo.sourceUrl != null && !extraInfo.sourceUrl.equals("")) {
            JsonHelper.putValue(json, "sourceUrl", extraInfo.sourceUrl);
        }
        return json;
    }
}
