package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.RewardTopBarInfo to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class RewardTopBarInfoHolder implements IJsonParseHolder<KwaiAdInfo.RewardTopBarInfo> {
    @Override
    public void parseJson(KwaiAdInfo.RewardTopBarInfo rewardTopBarInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        rewardTopBarInfo.templateId = json.optString("templateId");
        if (JSONObject.NULL.toString().equals(rewardTopBarInfo.templateId)) {
            rewardTopBarInfo.templateId = "";
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.RewardTopBarInfo rewardTopBarInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (rewardTopBarInfo.templateId != null && !rewardTopBarInfo.templateId.equals("")) {
            JsonHelper.putValue(json, "templateId", rewardTopBarInfo.templateId);
        }
        return json;
    }
}
