package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps RewardCallbackInfo to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class RewardCallbackInfoHolder implements IJsonParseHolder<RewardCallbackInfo> {
    @Override
    public void parseJson(RewardCallbackInfo rewardCallbackInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        rewardCallbackInfo.adType = json.optInt("adType");
        rewardCallbackInfo.renderType = json.optInt("renderType");
        rewardCallbackInfo.rewardType = json.optInt("rewardType");
        rewardCallbackInfo.taskSessionId = json.optLong("taskSessionId");
        rewardCallbackInfo.sessionId = json.optString("sessionId");
        if (JSONObject.NULL.toString().equals(rewardCallbackInfo.sessionId)) {
            rewardCallbackInfo.sessionId = "";
        }
        rewardCallbackInfo.totalSuccessCount = json.optInt("totalSuccessCount");
        rewardCallbackInfo.errorCode = json.optInt("errorCode");
        rewardCallbackInfo.errorMsg = json.optString("errorMsg");
        if (JSONObject.NULL.toString().equals(rewardCallbackInfo.errorMsg)) {
            rewardCallbackInfo.errorMsg = "";
        }
        rewardCallbackInfo.llsid = json.optLong("llsid");
        rewardCallbackInfo.creativeId = json.optLong("creativeId");
        rewardCallbackInfo.rewardToken = json.optString("rewardToken");
        if (JSONObject.NULL.toString().equals(rewardCallbackInfo.rewardToken)) {
            rewardCallbackInfo.rewardToken = "";
        }
        rewardCallbackInfo.photoId = json.optLong("photoId");
        rewardCallbackInfo.randomRequestId = json.optString("randomRequestId");
        if (JSONObject.NULL.toString().equals(rewardCallbackInfo.randomRequestId)) {
            rewardCallbackInfo.randomRequestId = "";
        }
        rewardCallbackInfo.requestId = json.optLong("requestId");
        rewardCallbackInfo.ecpm = json.optLong("ecpm");
        rewardCallbackInfo.extInfo = json.optString("extInfo");
        if (JSONObject.NULL.toString().equals(rewardCallbackInfo.extInfo)) {
            rewardCallbackInfo.extInfo = "";
        }
        rewardCallbackInfo.bidInfo = new RewardCallbackInfo.BidInfo();
        rewardCallbackInfo.bidInfo.parseJson(json.optJSONObject("bidInfo"));
        rewardCallbackInfo.adId = json.optLong("adId");
        rewardCallbackInfo.pageId = json.optLong("pageId");
        rewardCallbackInfo.positionId = json.optLong("positionId");
        rewardCallbackInfo.amount = json.optInt("amount");
        rewardCallbackInfo.businessId = json.optInt("businessId");
        rewardCallbackInfo.tag = json.optString("tag");
        if (JSONObject.NULL.toString().equals(rewardCallbackInfo.tag)) {
            rewardCallbackInfo.tag = "";
        }
        rewardCallbackInfo.extraData = json.optString("extraData");
        if (JSONObject.NULL.toString().equals(rewardCallbackInfo.extraData)) {
            rewardCallbackInfo.extraData = "";
        }
    }

    @Override
    public JSONObject toJson(RewardCallbackInfo rewardCallbackInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (rewardCallbackInfo.adType != 0) {
            JsonHelper.putValue(json, "adType", rewardCallbackInfo.adType);
        }
        if (rewardCallbackInfo.renderType != 0) {
            JsonHelper.putValue(json, "renderType", rewardCallbackInfo.renderType);
        }
        if (rewardCallbackInfo.rewardType != 0) {
            JsonHelper.putValue(json, "rewardType", rewardCallbackInfo.rewardType);
        }
        if (rewardCallbackInfo.taskSessionId != 0) {
            JsonHelper.putValue(json, "taskSessionId", rewardCallbackInfo.taskSessionId);
        }
        if (rewardCallbackInfo.sessionId != null && !rewardCallbackInfo.sessionId.equals("")) {
            JsonHelper.putValue(json, "sessionId", rewardCallbackInfo.sessionId);
        }
        if (rewardCallbackInfo.totalSuccessCount != 0) {
            JsonHelper.putValue(json, "totalSuccessCount", rewardCallbackInfo.totalSuccessCount);
        }
        if (rewardCallbackInfo.errorCode != 0) {
            JsonHelper.putValue(json, "errorCode", rewardCallbackInfo.errorCode);
        }
        if (rewardCallbackInfo.errorMsg != null && !rewardCallbackInfo.errorMsg.equals("")) {
            JsonHelper.putValue(json, "errorMsg", rewardCallbackInfo.errorMsg);
        }
        if (rewardCallbackInfo.llsid != 0) {
            JsonHelper.putValue(json, "llsid", rewardCallbackInfo.llsid);
        }
        if (rewardCallbackInfo.creativeId != 0) {
            JsonHelper.putValue(json, "creativeId", rewardCallbackInfo.creativeId);
        }
        if (rewardCallbackInfo.rewardToken != null && !rewardCallbackInfo.rewardToken.equals("")) {
            JsonHelper.putValue(json, "rewardToken", rewardCallbackInfo.rewardToken);
        }
        if (rewardCallbackInfo.photoId != 0) {
            JsonHelper.putValue(json, "photoId", rewardCallbackInfo.photoId);
        }
        if (rewardCallbackInfo.randomRequestId != null && !rewardCallbackInfo.randomRequestId.equals("")) {
            JsonHelper.putValue(json, "randomRequestId", rewardCallbackInfo.randomRequestId);
        }
        if (rewardCallbackInfo.requestId != 0) {
            JsonHelper.putValue(json, "requestId", rewardCallbackInfo.requestId);
        }
        if (rewardCallbackInfo.ecpm != 0) {
            JsonHelper.putValue(json, "ecpm", rewardCallbackInfo.ecpm);
        }
        if (rewardCallbackInfo.extInfo != null && !rewardCallbackInfo.extInfo.equals("")) {
            JsonHelper.putValue(json, "extInfo", rewardCallbackInfo.extInfo);
        }
        if (rewardCallbackInfo.bidInfo != null) {
            JsonHelper.putValue(json, "bidInfo", rewardCallbackInfo.bidInfo);
        }
        if (rewardCallbackInfo.adId != 0) {
            JsonHelper.putValue(json, "adId", rewardCallbackInfo.adId);
        }
        if (rewardCallbackInfo.pageId != 0) {
            JsonHelper.putValue(json, "pageId", rewardCallbackInfo.pageId);
        }
        if (rewardCallbackInfo.positionId != 0) {
            JsonHelper.putValue(json, "positionId", rewardCallbackInfo.positionId);
        }
        if (rewardCallbackInfo.amount != 0) {
            JsonHelper.putValue(json, "amount", rewardCallbackInfo.amount);
        }
        if (rewardCallbackInfo.businessId != 0) {
            JsonHelper.putValue(json, "businessId", rewardCallbackInfo.businessId);
        }
        if (rewardCallbackInfo.tag != null && !rewardCallbackInfo.tag.equals("")) {
            JsonHelper.putValue(json, "tag", rewardCallbackInfo.tag);
        }
        if (rewardCallbackInfo.extraData != null && !rewardCallbackInfo.extraData.equals("")) {
            JsonHelper.putValue(json, "extraData", rewardCallbackInfo.extraData);
        }
        return json;
    }
}
