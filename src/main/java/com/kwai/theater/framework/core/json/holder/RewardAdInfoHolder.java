package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.RewardAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps RewardAdInfo to and from JSON; a missing key reads as 0, and 0 is left out when writing.
 */
public class RewardAdInfoHolder implements IJsonParseHolder<RewardAdInfo> {
    @Override
    public void parseJson(RewardAdInfo rewardAdInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        rewardAdInfo.posId = json.optLong("posId");
        rewardAdInfo.itemSource = json.optInt("itemSource");
    }

    @Override
    public JSONObject toJson(RewardAdInfo rewardAdInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (rewardAdInfo.posId != 0L) {
            JsonHelper.putValue(json, "posId", rewardAdInfo.posId);
        }
        if (rewardAdInfo.itemSource != 0) {
            JsonHelper.putValue(json, "itemSource", rewardAdInfo.itemSource);
        }
        return json;
    }
}
