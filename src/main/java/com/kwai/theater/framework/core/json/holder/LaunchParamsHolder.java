package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.launch.model.LaunchParams;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps LaunchParams to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class LaunchParamsHolder implements IJsonParseHolder<LaunchParams> {
    @Override
    public void parseJson(LaunchParams launchParams, JSONObject json) {
        if (json == null) {
            return;
        }
        launchParams.funcSwitch = json.optInt("funcSwitch");
        launchParams.pageListSize = json.optInt("pageListSize");
        launchParams.preloadDelayTime = json.optInt("preloadDelayTime");
    }

    @Override
    public JSONObject toJson(LaunchParams launchParams, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (launchParams.funcSwitch != 0) {
            JsonHelper.putValue(json, "funcSwitch", launchParams.funcSwitch);
        }
        if (launchParams.pageListSize != 0) {
            JsonHelper.putValue(json, "pageListSize", launchParams.pageListSize);
        }
        if (launchParams.preloadDelayTime != 0) {
            JsonHelper.putValue(json, "preloadDelayTime", launchParams.preloadDelayTime);
        }
        return json;
    }
}
