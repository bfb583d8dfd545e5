package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONObject;

/**
 * What a page asks of a reward ad (ShowRewardAdUtils.handleShowReward): the ad position (0 keeps
 * the default one), the reward's style, amount, business and encoded link, where it comes from,
 * and the offer to watch another ad (its count, whether to show it, the next amount).
 */
public class RewardAdData extends JsonModel {
    public long posId;
    public int rewardStyle;
    public int amount;
    public int businessId;
    public String linkUrl;
    public int itemSource;
    public int showOnceAgainDialogCount;
    public boolean needShowOnceAgainDialog;
    public int nextRewardAmount;

    @Override
    public void afterParseJson(JSONObject json) {
        posId = json.optLong("posId");
        rewardStyle = json.optInt("rewardStyle");
        amount = json.optInt("amount");
        businessId = json.optInt("businessId");
        linkUrl = json.optString("linkUrl");
        itemSource = json.optInt("itemSource");
        showOnceAgainDialogCount = json.optInt("showOnceAgainDialogCount");
        needShowOnceAgainDialog = json.optBoolean("needShowOnceAgainDialog");
        nextRewardAmount = json.optInt("nextRewardAmount");
    }
}
