/*
 * Converts extraRewardType and extraRewardStatus of KsExtraReward to and from JSON. The type
 * defaults to 2 when absent, and the status defaults to 0.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.reward.reward.extrareward.KsExtraReward;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class KsExtraRewardHolder implements IJsonParseHolder<KsExtraReward> {
    @Override
    public void parseJson(KsExtraReward ksExtraReward, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Example: {} gives type 2 and status 0, while {"extraRewardType":0} keeps 0.
        ksExtraReward.extraRewardType = jsonObject.optInt("extraRewardType", new Integer("2").intValue());
        ksExtraReward.extraRewardStatus = jsonObject.optInt("extraRewardStatus");
    }

    @Override
    public JSONObject toJson(KsExtraReward ksExtraReward, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Written even when 0, because an omitted key would parse back as 2 rather than 0. The
        // status can be omitted, since its default is 0.
        JsonHelper.putValue(jsonObject, "extraRewardType", ksExtraReward.extraRewardType);
        int extraRewardStatus = ksExtraReward.extraRewardStatus;
        if (extraRewardStatus != 0) {
            JsonHelper.putValue(jsonObject, "extraRewardStatus", extraRewardStatus);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(KsExtraReward ksExtraReward) {
        return toJson(ksExtraReward, null);
    }
}
