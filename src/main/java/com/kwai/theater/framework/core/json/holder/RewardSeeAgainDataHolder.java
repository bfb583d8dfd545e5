package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jshandler.model.RewardSeeAgainData;
import com.kwai.theater.component.base.request.report.SeeAgainPopupInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps RewardSeeAgainData to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class RewardSeeAgainDataHolder implements IJsonParseHolder<RewardSeeAgainData> {
    @Override
    public void parseJson(RewardSeeAgainData rewardSeeAgainData, JSONObject json) {
        if (json == null) {
            return;
        }
        rewardSeeAgainData.sessionId = json.optString("sessionId");
        if (JSONObject.NULL.toString().equals(rewardSeeAgainData.sessionId)) {
            rewardSeeAgainData.sessionId = "";
        }
        rewardSeeAgainData.totalSuccessCount = json.optInt("totalSuccessCount");
        rewardSeeAgainData.llsid = json.optLong("llsid");
        rewardSeeAgainData.creativeId = json.optLong("creativeId");
        rewardSeeAgainData.seeAgainPopupInfo = new SeeAgainPopupInfo();
        rewardSeeAgainData.seeAgainPopupInfo.parseJson(json.optJSONObject("seeAgainPopupInfo"));
    }

    @Override
    public JSONObject toJson(RewardSeeAgainData rewardSeeAgainData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (rewardSeeAgainData.sessionId != null && !rewardSeeAgainData.sessionId.equals("")) {
            JsonHelper.putValue(json, "sessionId", rewardSeeAgainData.sessionId);
        }
        if (rewardSeeAgainData.totalSuccessCount != 0) {
            JsonHelper.putValue(json, "totalSuccessCount", rewardSeeAgainData.totalSuccessCount);
        }
        if (rewardSeeAgainData.llsid != 0) {
            JsonHelper.putValue(json, "llsid", rewardSeeAgainData.llsid);
        }
        if (rewardSeeAgainData.creativeId != 0) {
            JsonHelper.putValue(json, "creativeId", rewardSeeAgainData.creativeId);
        }
        if (rewardSeeAgainData.seeAgainPopupInfo != null) {
            JsonHelper.putValue(json, "seeAgainPopupInfo", rewardSeeAgainData.seeAgainPopupInfo);
        }
        return json;
    }
}
