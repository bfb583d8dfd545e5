/*
 * Converts the long adType of RewardAdMonitorInfo to and from JSON. The key is ad_type, not the
 * field name, so both directions must use the same key.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.reward.reward.monitor.RewardAdMonitorInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class RewardAdMonitorInfoHolder implements IJsonParseHolder<RewardAdMonitorInfo> {
    @Override
    public void parseJson(RewardAdMonitorInfo rewardAdMonitorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric ad_type reads as 0. A null object returns without changing
        // adType.
        rewardAdMonitorInfo.adType = jsonObject.optLong("ad_type");
    }

    @Override
    public JSONObject toJson(RewardAdMonitorInfo rewardAdMonitorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        long adType = rewardAdMonitorInfo.adType;
        // Zero is omitted and reads back as 0.
        if (adType != 0) {
            JsonHelper.putValue(jsonObject, "ad_type", adType);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(RewardAdMonitorInfo rewardAdMonitorInfo) {
        return toJson(rewardAdMonitorInfo, null);
    }
}
