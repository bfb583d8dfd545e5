package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TimestampParams;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps TimestampParams to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class TimestampParamsHolder implements IJsonParseHolder<TimestampParams> {
    @Override
    public void parseJson(TimestampParams timestampParams, JSONObject json) {
        if (json == null) {
            return;
        }
        timestampParams.timestamp = json.optLong("timestamp");
        timestampParams.count = json.optInt("count");
    }

    @Override
    public JSONObject toJson(TimestampParams timestampParams, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (timestampParams.timestamp != 0) {
            JsonHelper.putValue(json, "timestamp", timestampParams.timestamp);
        }
        if (timestampParams.count != 0) {
            JsonHelper.putValue(json, "count", timestampParams.count);
        }
        return json;
    }
}
