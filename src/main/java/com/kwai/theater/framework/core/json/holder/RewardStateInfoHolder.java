package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.reward.RewardStateInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps RewardStateInfo to and from JSON: status, reward_style, pos_id and tube_id; zeros and
 * empty text are not written.
 */
public class RewardStateInfoHolder implements IJsonParseHolder<RewardStateInfo> {
    @Override
    public void parseJson(RewardStateInfo info, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        info.status = jsonObject.optInt("status");
        info.rewardStyle = jsonObject.optInt("reward_style");
        info.posId = jsonObject.optLong("pos_id");
        info.tubeId = jsonObject.optString("tube_id");
    }

    @Override
    public JSONObject toJson(RewardStateInfo info, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (info.status != 0) {
            JsonHelper.putValue(jsonObject, "status", info.status);
        }
        if (info.rewardStyle != 0) {
            JsonHelper.putValue(jsonObject, "reward_style", info.rewardStyle);
        }
        if (info.posId != 0) {
            JsonHelper.putValue(jsonObject, "pos_id", info.posId);
        }
        if (info.tubeId != null && !info.tubeId.isEmpty()) {
            JsonHelper.putValue(jsonObject, "tube_id", info.tubeId);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(RewardStateInfo info) {
        return toJson(info, null);
    }
}
