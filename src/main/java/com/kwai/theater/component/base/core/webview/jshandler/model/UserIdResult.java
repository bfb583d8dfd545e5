package com.kwai.theater.component.base.core.webview.jshandler.model;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONObject;

/**
 * The signed-in user's id that GetKwaiUserIdHandler answers the page with ({@code userId}).
 */
public class UserIdResult extends JsonModel {
    public String userId;

    @Override
    public void afterParseJson(JSONObject json) {
        userId = json.optString("userId");
    }

    @Override
    public void afterToJson(JSONObject json) {
        try {
            json.put("userId", userId);
        } catch (Exception ignored) {
        }
    }
}
