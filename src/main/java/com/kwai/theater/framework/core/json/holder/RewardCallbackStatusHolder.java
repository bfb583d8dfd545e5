package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.data.RewardCallbackStatus;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps RewardCallbackStatus to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class RewardCallbackStatusHolder implements IJsonParseHolder<RewardCallbackStatus> {
    @Override
    public void parseJson(RewardCallbackStatus rewardCallbackStatus, JSONObject json) {
        if (json == null) {
            return;
        }
        rewardCallbackStatus.rewardStatus = json.optInt("rewardStatus");
        rewardCallbackStatus.rewardErrorMsg = json.optString("rewardErrorMsg");
        if (JSONObject.NULL.toString().equals(rewardCallbackStatus.rewardErrorMsg)) {
            rewardCallbackStatus.rewardErrorMsg = "";
        }
        rewardCallbackStatus.rewardTimes = json.optInt("rewardTimes");
        rewardCallbackStatus.totalSuccessCount = json.optInt("totalSuccessCount");
        rewardCallbackStatus.adType = json.optInt("adType");
        rewardCallbackStatus.renderType = json.optInt("renderType");
        rewardCallbackStatus.sessionId = json.optString("sessionId");
        if (JSONObject.NULL.toString().equals(rewardCallbackStatus.sessionId)) {
            rewardCallbackStatus.sessionId = "";
        }
        rewardCallbackStatus.llsid = json.optString("llsid");
        if (JSONObject.NULL.toString().equals(rewardCallbackStatus.llsid)) {
            rewardCallbackStatus.llsid = "";
        }
        rewardCallbackStatus.rewardToken = json.optString("rewardToken");
        if (JSONObject.NULL.toString().equals(rewardCallbackStatus.rewardToken)) {
            rewardCallbackStatus.rewardToken = "";
        }
        rewardCallbackStatus.creativeId = json.optLong("creativeId");
        rewardCallbackStatus.photoId = json.optLong("photoId");
        rewardCallbackStatus.ecpm = json.optLong("ecpm");
    }

    @Override
    public JSONObject toJson(RewardCallbackStatus rewardCallbackStatus, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (rewardCallbackStatus.rewardStatus != 0) {
            JsonHelper.putValue(json, "rewardStatus", rewardCallbackStatus.rewardStatus);
        }
        if (rewardCallbackStatus.rewardErrorMsg != null && !rewardCallbackStatus.rewardErrorMsg.equals("")) {
            JsonHelper.putValue(json, "rewardErrorMsg", rewardCallbackStatus.rewardErrorMsg);
        }
        if (rewardCallbackStatus.rewardTimes != 0) {
            JsonHelper.putValue(json, "rewardTimes", rewardCallbackStatus.rewardTimes);
        }
        if (rewardCallbackStatus.totalSuccessCount != 0) {
            JsonHelper.putValue(json, "totalSuccessCount", rewardCallbackStatus.totalSuccessCount);
        }
        if (rewardCallbackStatus.adType != 0) {
            JsonHelper.putValue(json, "adType", rewardCallbackStatus.adType);
        }
        if (rewardCallbackStatus.renderType != 0) {
            JsonHelper.putValue(json, "renderType", rewardCallbackStatus.renderType);
        }
        if (rewardCallbackStatus.sessionId != null && !rewardCallbackStatus.sessionId.equals("")) {
            JsonHelper.putValue(json, "sessionId", rewardCallbackStatus.sessionId);
        }
        if (rewardCallbackStatus.llsid != null && !rewardCallbackStatus.llsid.equals("")) {
            JsonHelper.putValue(json, "llsid", rewardCallbackStatus.llsid);
        }
        if (rewardCallbackStatus.rewardToken != null && !rewardCallbackStatus.rewardToken.equals("")) {
            JsonHelper.putValue(json, "rewardToken", rewardCallbackStatus.rewardToken);
        }
        if (rewardCallbackStatus.creativeId != 0) {
            JsonHelper.putValue(json, "creativeId", rewardCallbackStatus.creativeId);
        }
        if (rewardCallbackStatus.photoId != 0) {
            JsonHelper.putValue(json, "photoId", rewardCallbackStatus.photoId);
        }
        if (rewardCallbackStatus.ecpm != 0) {
            JsonHelper.putValue(json, "ecpm", rewardCallbackStatus.ecpm);
        }
        return json;
    }
}
