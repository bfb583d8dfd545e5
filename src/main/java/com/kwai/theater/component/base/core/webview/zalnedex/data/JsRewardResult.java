package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a page's "showRewardAd" (TubeRewardHelper): the result code (granted 3000003,
 * dismissed 3000004, user cancel 3000001, other error 3000002) with the ad, position and reward
 * that the reward page reported.
 */
public class JsRewardResult extends JsonModel {
    public int resultCode;
    public long adId;
    public long requestId;
    public long pageId;
    public long positionId;
    public long posId;
    public int rewardType;
    public String amount;
    public String extraData;
    public String sessionId;
    public int businessId;
    public String tag;

    @Override
    public void afterToJson(JSONObject json) {
        try {
            json.put("resultCode", resultCode);
            json.put("adId", adId);
            json.put("requestId", requestId);
            json.put("pageId", pageId);
            json.put("positionId", positionId);
            json.put("posId", posId);
            json.put("rewardType", rewardType);
            json.put("amount", amount);
            json.put("extraData", extraData);
            json.put("sessionId", sessionId);
            json.put("businessId", businessId);
            json.put("tag", tag);
        } catch (JSONException ignored) {
        }
    }
}
