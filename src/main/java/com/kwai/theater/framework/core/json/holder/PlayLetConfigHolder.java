package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.config.model.SdkConfigData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps SdkConfigData.PlayLetConfig (the config's player upgrade setting) to and from JSON under the
 * field's name; a missing string reads as "", an empty one is left out.
 */
public class PlayLetConfigHolder implements IJsonParseHolder<SdkConfigData.PlayLetConfig> {
    @Override
    public void parseJson(SdkConfigData.PlayLetConfig playLetConfig, JSONObject json) {
        if (json == null) {
            return;
        }
        playLetConfig.playerUpgradeConfig = json.optString("playerUpgradeConfig");
        if (JSONObject.NULL.toString().equals(playLetConfig.playerUpgradeConfig)) {
            playLetConfig.playerUpgradeConfig = "";
        }
    }

    @Override
    public JSONObject toJson(SdkConfigData.PlayLetConfig playLetConfig, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (playLetConfig.playerUpgradeConfig != null && !playLetConfig.playerUpgradeConfig.equals("")) {
            JsonHelper.putValue(json, "playerUpgradeConfig", playLetConfig.playerUpgradeConfig);
        }
        return json;
    }
}
