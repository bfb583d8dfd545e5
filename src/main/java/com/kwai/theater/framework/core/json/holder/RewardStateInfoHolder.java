package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.reward.RewardStateInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps RewardStateInfo to and from JSON: the report message's fields as BaseKCReportMsgHolder maps
 * them, and reward_style (not written when 0).
 */
public class RewardStateInfoHolder implements IJsonParseHolder<RewardStateInfo> {
    private final BaseKCReportMsgHolder base = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(RewardStateInfo info, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        base.parseJson(info, jsonObject);
        info.rewardStyle = jsonObject.optInt("reward_style");
    }

    @Override
    public JSONObject toJson(RewardStateInfo info, JSONObject jsonObject) {
        jsonObject = base.toJson(info, jsonObject);
        if (info.rewardStyle != 0) {
            JsonHelper.putValue(jsonObject, "reward_style", info.rewardStyle);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(RewardStateInfo info) {
        return toJson(info, null);
    }
}
