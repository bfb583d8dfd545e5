package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.AdLoadConfig;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps AdLoadConfig to and from JSON, one key a field; toJson leaves out zero values.
 */
public class AdLoadConfigHolder implements IJsonParseHolder<AdLoadConfig> {
    @Override
    public void parseJson(AdLoadConfig adLoadConfig, JSONObject json) {
        if (json == null) {
            return;
        }
        adLoadConfig.blockCountdownTime = json.optInt("blockCountdownTime");
        adLoadConfig.nextPositionHasAd = json.optBoolean("nextPositionHasAd");
        adLoadConfig.nextPositionLoadAdPosId = json.optLong("nextPositionLoadAdPosId");
        adLoadConfig.nextPositionLoadAdType = json.optInt("nextPositionLoadAdType");
    }

    @Override
    public JSONObject toJson(AdLoadConfig adLoadConfig, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adLoadConfig.blockCountdownTime != 0) {
            JsonHelper.putValue(json, "blockCountdownTime", adLoadConfig.blockCountdownTime);
        }
        if (adLoadConfig.nextPositionHasAd) {
            JsonHelper.putValue(json, "nextPositionHasAd", adLoadConfig.nextPositionHasAd);
        }
        if (adLoadConfig.nextPositionLoadAdPosId != 0) {
            JsonHelper.putValue(json, "nextPositionLoadAdPosId", adLoadConfig.nextPositionLoadAdPosId);
        }
        if (adLoadConfig.nextPositionLoadAdType != 0) {
            JsonHelper.putValue(json, "nextPositionLoadAdType", adLoadConfig.nextPositionLoadAdType);
        }
        return json;
    }
}
