package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.adLive.config.net.LiveStartPlayConfig;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps LiveStartPlayConfig: the live result code (liveErrorCode, 1 when the room plays) and the
 * two start infos.
 */
public class LiveStartPlayConfigHolder implements IJsonParseHolder<LiveStartPlayConfig> {
    public void parseJson(LiveStartPlayConfig config, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        config.liveErrorCode = jsonObject.optInt("liveErrorCode");
        JsonHelper.parseJson(config.startPlayInfoFromLive, jsonObject.optString("startPlayInfoFromLive"));
        JsonHelper.parseJson(config.startPlayInfoFromLiveXf, jsonObject.optString("startPlayInfoFromLiveXf"));
    }

    public JSONObject toJson(LiveStartPlayConfig config, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonHelper.putValue(jsonObject, "liveErrorCode", config.liveErrorCode);
        JsonHelper.putValue(jsonObject, "startPlayInfoFromLive", config.startPlayInfoFromLive);
        JsonHelper.putValue(jsonObject, "startPlayInfoFromLiveXf", config.startPlayInfoFromLiveXf);
        return jsonObject;
    }
}
