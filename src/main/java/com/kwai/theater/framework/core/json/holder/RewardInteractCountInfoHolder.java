/*
 * Writes lastShowTimestamp and showInteractCount of RewardInteractCountInfo to JSON and reads them
 * back. The field names serve as keys, and zero fields are left out on write.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.reward.reward.interact.RewardInteractCountInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class RewardInteractCountInfoHolder implements IJsonParseHolder<RewardInteractCountInfo> {
    @Override
    public void parseJson(RewardInteractCountInfo rewardInteractCountInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Once the object is non-null, both fields are always overwritten: {"showInteractCount":2}
        // sets the count to 2 and the timestamp to 0.
        rewardInteractCountInfo.lastShowTimestamp = jsonObject.optLong("lastShowTimestamp");
        rewardInteractCountInfo.showInteractCount = jsonObject.optInt("showInteractCount");
    }

    @Override
    public JSONObject toJson(RewardInteractCountInfo rewardInteractCountInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        long lastShowTimestamp = rewardInteractCountInfo.lastShowTimestamp;
        if (lastShowTimestamp != 0) {
            JsonHelper.putValue(jsonObject, "lastShowTimestamp", lastShowTimestamp);
        }
        int showInteractCount = rewardInteractCountInfo.showInteractCount;
        // Skipping zeros loses nothing, since a missing key parses back as 0. For an all-zero
        // object, the one-argument form returns {}.
        if (showInteractCount != 0) {
            JsonHelper.putValue(jsonObject, "showInteractCount", showInteractCount);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(RewardInteractCountInfo rewardInteractCountInfo) {
        return toJson(rewardInteractCountInfo, null);
    }
}
