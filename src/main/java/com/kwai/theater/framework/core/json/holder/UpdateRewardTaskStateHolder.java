package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.data.UpdateRewardTaskState;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps UpdateRewardTaskState to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class UpdateRewardTaskStateHolder implements IJsonParseHolder<UpdateRewardTaskState> {
    @Override
    public void parseJson(UpdateRewardTaskState updateRewardTaskState, JSONObject json) {
        if (json == null) {
            return;
        }
        updateRewardTaskState.rewardTaskState = json.optInt("rewardTaskState");
    }

    @Override
    public JSONObject toJson(UpdateRewardTaskState updateRewardTaskState, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (updateRewardTaskState.rewardTaskState != 0) {
            JsonHelper.putValue(json, "rewardTaskState", updateRewardTaskState.rewardTaskState);
        }
        return json;
    }
}
