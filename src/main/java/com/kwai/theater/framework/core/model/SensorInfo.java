/*
 * Sensor reading model with hand-written JSON. toJson writes sensorType and timestamp through
 * toJsonFields, then the afterToJson override adds the values list. parseJson reads sensorType and
 * timestamp back before calling afterParseJson.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SensorInfo extends JsonModel {
    public int sensorType = -1;
    public List<Float> values = new ArrayList<>();
    public long timestamp = 0;

    public void parseFields(SensorInfo obj, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt without a default gives 0 for a missing key, not the -1 field default; optLong
        // likewise gives 0.
        obj.sensorType = json.optInt("sensorType");
        obj.timestamp = json.optLong("timestamp");
    }

    @Override
    public void afterToJson(JSONObject json) {
        // Runs the JsonModel hook before adding values, keeping whatever the base hook writes.
        super.afterToJson(json);
        JsonUtils.putList(json, "values", values);
    }

    public JSONObject toJsonFields(SensorInfo obj, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putInt(json, "sensorType", obj.sensorType);
        JsonUtils.putLong(json, "timestamp", obj.timestamp);
        return json;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        parseFields(this, json);
        afterParseJson(json);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json = toJsonFields(this, json);
        afterToJson(json);
        return json;
    }
}
