package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.data.RewardAdData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps RewardAdData to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class RewardAdDataHolder implements IJsonParseHolder<RewardAdData> {
    @Override
    public void parseJson(RewardAdData rewardAdData, JSONObject json) {
        if (json == null) {
            return;
        }
        rewardAdData.posId = json.optLong("posId");
        rewardAdData.rewardStyle = json.optInt("rewardStyle");
        rewardAdData.amount = json.optInt("amount");
        rewardAdData.businessId = json.optInt("businessId");
        rewardAdData.linkUrl = json.optString("linkUrl");
        if (JSONObject.NULL.toString().equals(rewardAdData.linkUrl)) {
            rewardAdData.linkUrl = "";
        }
        rewardAdData.itemSource = json.optInt("itemSource");
        rewardAdData.showOnceAgainDialogCount = json.optInt("showOnceAgainDialogCount");
        rewardAdData.needShowOnceAgainDialog = json.optBoolean("needShowOnceAgainDialog");
        rewardAdData.nextRewardAmount = json.optInt("nextRewardAmount");
    }

    @Override
    public JSONObject toJson(RewardAdData rewardAdData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (rewardAdData.posId != 0) {
            JsonHelper.putValue(json, "posId", rewardAdData.posId);
        }
        if (rewardAdData.rewardStyle != 0) {
            JsonHelper.putValue(json, "rewardStyle", rewardAdData.rewardStyle);
        }
        if (rewardAdData.amount != 0) {
            JsonHelper.putValue(json, "amount", rewardAdData.amount);
        }
        if (rewardAdData.businessId != 0) {
            JsonHelper.putValue(json, "businessId", rewardAdData.businessId);
        }
        if (rewardAdData.linkUrl != null && !rewardAdData.linkUrl.equals("")) {
            JsonHelper.putValue(json, "linkUrl", rewardAdData.linkUrl);
        }
        if (rewardAdData.itemSource != 0) {
            JsonHelper.putValue(json, "itemSource", rewardAdData.itemSource);
        }
        if (rewardAdData.showOnceAgainDialogCount != 0) {
            JsonHelper.putValue(json, "showOnceAgainDialogCount", rewardAdData.showOnceAgainDialogCount);
        }
        if (rewardAdData.needShowOnceAgainDialog) {
            JsonHelper.putValue(json, "needShowOnceAgainDialog", rewardAdData.needShowOnceAgainDialog);
        }
        if (rewardAdData.nextRewardAmount != 0) {
            JsonHelper.putValue(json, "nextRewardAmount", rewardAdData.nextRewardAmount);
        }
        return json;
    }
}
