package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AdInfo.AdRewardInfo to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class AdRewardInfoHolder implements IJsonParseHolder<AdInfo.AdRewardInfo> {
    @Override
    public void parseJson(AdInfo.AdRewardInfo adRewardInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        adRewardInfo.rewardTime = json.optInt("rewardTime");
        adRewardInfo.skipShowTime = json.optInt("skipShowTime");
    }

    @Override
    public JSONObject toJson(AdInfo.AdRewardInfo adRewardInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adRewardInfo.rewardTime != 0) {
            JsonHelper.putValue(json, "rewardTime", adRewardInfo.rewardTime);
        }
        if (adRewardInfo.skipShowTime != 0) {
            JsonHelper.putValue(json, "skipShowTime", adRewardInfo.skipShowTime);
        }
        return json;
    }
}
