/*
 * Holds one sensor reading as a JSON model: a sensor type, a list of float values and a timestamp.
 * toJson() writes sensorType and timestamp through the two-argument toJson, then the afterToJson
 * override appends the values list. parseJson(JSONObject) copies fields through the two-argument
 * parseJson, then runs the base afterParseJson hook.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SensorEventInfo extends BaseJsonParse {

    /**
     * Sensor type
     */
    public int sensorType = -1;

    /**
     * A floating point number that represents a sensor value
     */
    public List<Float> values = new ArrayList<>();
    /**
     * Calls the base hook first, then adds the list under "values"; toJson() calls this only after
     * the scalar fields are written.
     */
    @Override
    public void afterToJson(JSONObject json) {
        super.afterToJson(json);
        JsonHelper.putValue(json, "values", values);
    }

    /**
     * Register time when the sensor event is triggered
     */
    public long timestamp = 0L;



    public SensorEventInfo(){
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        parseJson(this, json);
        afterParseJson(json);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = toJson(this, new JSONObject());
        afterToJson(json);
        return json;
    }

    /**
     * A null input leaves every field unchanged. A missing key sets sensorType and timestamp to 0
     * through optInt, not to the -1 field default.
     */
    public void parseJson(SensorEventInfo sensorEventInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        sensorEventInfo.sensorType = json.optInt("sensorType");
        sensorEventInfo.timestamp = json.optLong("timestamp");
    }

    /**
     * A null target is replaced with a fresh object, so the method always returns a usable
     * JSONObject.
     */
    public JSONObject toJson(SensorEventInfo sensorEventInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonHelper.putValue(json, "sensorType", sensorEventInfo.sensorType);
        JsonHelper.putValue(json, "timestamp", sensorEventInfo.timestamp);
        return json;
    }

    public JSONObject toJson(SensorEventInfo sensorEventInfo) {
        return toJson(sensorEventInfo, null);
    }
}
