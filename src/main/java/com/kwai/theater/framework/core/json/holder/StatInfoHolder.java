package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.StatInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps StatInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class StatInfoHolder implements IJsonParseHolder<StatInfo> {
    @Override
    public void parseJson(StatInfo statInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        statInfo.widthPx = json.optInt("widthPx");
        statInfo.heightPx = json.optInt("heightPx");
        statInfo.scale = json.optInt("scale");
        statInfo.timestamp = json.optLong("timestamp");
    }

    @Override
    public JSONObject toJson(StatInfo statInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (statInfo.widthPx != 0) {
            JsonHelper.putValue(json, "widthPx", statInfo.widthPx);
        }
        if (statInfo.heightPx != 0) {
            JsonHelper.putValue(json, "heightPx", statInfo.heightPx);
        }
        if (statInfo.scale != 0) {
            JsonHelper.putValue(json, "scale", statInfo.scale);
        }
        if (statInfo.timestamp != 0) {
            JsonHelper.putValue(json, "timestamp", statInfo.timestamp);
        }
        return json;
    }
}
