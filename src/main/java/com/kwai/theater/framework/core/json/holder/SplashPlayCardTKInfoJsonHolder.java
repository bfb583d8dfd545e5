/*
 * Maps the single tkTimeout number of an AdMatrixInfo.SplashPlayCardTKInfo to and from JSON, and
 * toJson always writes it.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class SplashPlayCardTKInfoJsonHolder implements JsonHolder<AdMatrixInfo.SplashPlayCardTKInfo> {
    @Override
    public void parseFromJson(AdMatrixInfo.SplashPlayCardTKInfo splashPlayCardTKInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric tkTimeout becomes 1000. Because toJson writes the value even
        // when it is 0, a stored 0 survives a round trip instead of reverting to 1000.
        splashPlayCardTKInfo.tkTimeout = jsonObject.optInt("tkTimeout", new Integer("1000"));
    }

    @Override
    public JSONObject toJson(AdMatrixInfo.SplashPlayCardTKInfo splashPlayCardTKInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putInt(jsonObject, "tkTimeout", splashPlayCardTKInfo.tkTimeout);
        return jsonObject;
    }
}
