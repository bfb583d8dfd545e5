package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a page's reward ad (ShowRewardAdUtils): the status (granted 3000003, closed
 * 3000004, user cancel 3000001, other error 3000002), the rewards earned, the error message and
 * the shown ad (type, render type, llsid, creative, photo, ecpm, reward token, session).
 */
public class RewardCallbackStatus extends JsonModel {
    public int rewardStatus;
    public String rewardErrorMsg;
    public int rewardTimes;
    public int totalSuccessCount;
    public int adType;
    public int renderType;
    public String sessionId;
    public String llsid;
    public String rewardToken;
    public long creativeId;
    public long photoId;
    public long ecpm;

    @Override
    public void afterToJson(JSONObject json) {
        try {
            json.put("rewardStatus", rewardStatus);
            json.put("rewardErrorMsg", rewardErrorMsg);
            json.put("rewardTimes", rewardTimes);
            json.put("totalSuccessCount", totalSuccessCount);
            json.put("adType", adType);
            json.put("renderType", renderType);
            json.put("sessionId", sessionId);
            json.put("llsid", llsid);
            json.put("rewardToken", rewardToken);
            json.put("creativeId", creativeId);
            json.put("photoId", photoId);
            json.put("ecpm", ecpm);
        } catch (JSONException ignored) {
        }
    }
}
