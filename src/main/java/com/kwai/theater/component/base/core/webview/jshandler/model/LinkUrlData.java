package com.kwai.theater.component.base.core.webview.jshandler.model;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONObject;

/**
 * The task that a reward's decoded link names (ShowRewardAdUtils.handleRewardCallBackAction): the
 * task id reported as finished and the task token sent with it.
 */
public class LinkUrlData extends JsonModel {
    public int businessId;
    public String extParams;
    /** The reward ad's position, when the link names one. */
    public long posId;
    /** The reward amount that the task grants. */
    public int amount;

    @Override
    public void afterParseJson(JSONObject json) {
        businessId = json.optInt("businessId");
        extParams = json.optString("extParams");
        posId = json.optLong("posId");
        amount = json.optInt("amount");
    }
}
