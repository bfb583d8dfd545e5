/*
 * Maps lastShowTimestamp and jumpDirectCount of RewardFullJumpDirectCountInfo to and from a
 * JSONObject, using keys with the same names. The input object may be null, and zero fields are
 * omitted on write.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.reward.reward.local.RewardFullJumpDirectCountInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class RewardFullJumpDirectCountInfoHolder implements IJsonParseHolder<RewardFullJumpDirectCountInfo> {
    @Override
    public void parseJson(RewardFullJumpDirectCountInfo rewardFullJumpDirectCountInfo, JSONObject jsonObject) {
        // Null JSON returns early and keeps the current field values. Otherwise each field is
        // overwritten, with 0 for a missing key, so {"jumpDirectCount":3} sets the timestamp to 0.
        if (jsonObject == null) {
            return;
        }
        rewardFullJumpDirectCountInfo.lastShowTimestamp = jsonObject.optLong("lastShowTimestamp");
        rewardFullJumpDirectCountInfo.jumpDirectCount = jsonObject.optInt("jumpDirectCount");
    }

    @Override
    public JSONObject toJson(RewardFullJumpDirectCountInfo rewardFullJumpDirectCountInfo, JSONObject jsonObject) {
        // The two-argument form fills the caller's object. The one-argument overload passes null
        // to get a fresh one.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        long lastShowTimestamp = rewardFullJumpDirectCountInfo.lastShowTimestamp;
        if (lastShowTimestamp != 0) {
            JsonHelper.putValue(jsonObject, "lastShowTimestamp", lastShowTimestamp);
        }
        int jumpDirectCount = rewardFullJumpDirectCountInfo.jumpDirectCount;
        if (jumpDirectCount != 0) {
            JsonHelper.putValue(jsonObject, "jumpDirectCount", jumpDirectCount);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(RewardFullJumpDirectCountInfo rewardFullJumpDirectCountInfo) {
        return toJson(rewardFullJumpDirectCountInfo, null);
    }
}
