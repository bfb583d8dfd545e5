package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONObject;

/**
 * What a page's "showRewardAd" asks for (TubeRewardHelper.initReward): the ad position (0 keeps the
 * default one), the reward's style, amount, business and encrypted link, where it comes from, and
 * the offer to watch another ad (its count, whether to show it, the next amount).
 */
public class JsRewardParams extends JsonModel {
    public long posId;
    public int rewardStyle;
    public int amount;
    public int businessId;
    public String linkUrl;
    public int itemSource;
    public int showOnceAgainCount;
    public boolean needShowOnceAgain;
    public int nextRewardAmount;

    @Override
    public void afterParseJson(JSONObject json) {
        posId = json.optLong("posId");
        rewardStyle = json.optInt("rewardStyle");
        amount = json.optInt("amount");
        businessId = json.optInt("businessId");
        linkUrl = json.optString("linkUrl");
        itemSource = json.optInt("itemSource");
        showOnceAgainCount = json.optInt("showOnceAgainDialogCount");
        needShowOnceAgain = json.optBoolean("needShowOnceAgainDialog");
        nextRewardAmount = json.optInt("nextRewardAmount");
    }
}
