package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AdInfo.AdvertiserInfo to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdvertiserInfoHolder implements IJsonParseHolder<AdInfo.AdvertiserInfo> {
    @Override
    public void parseJson(AdInfo.AdvertiserInfo advertiserInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        advertiserInfo.portraitUrl = json.optString("portraitUrl");
        if (JSONObject.NULL.toString().equals(advertiserInfo.portraitUrl)) {
            advertiserInfo.portraitUrl = "";
        }
        advertiserInfo.userId = json.optLong("userId");
        advertiserInfo.userName = json.optString("userName");
        if (JSONObject.NULL.toString().equals(advertiserInfo.userName)) {
            advertiserInfo.userName = "";
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdvertiserInfo advertiserInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (advertiserInfo.portraitUrl != null && !advertiserInfo.portraitUrl.equals("")) {
            JsonHelper.putValue(json, "portraitUrl", advertiserInfo.portraitUrl);
        }
        if (advertiserInfo.userId != 0) {
            JsonHelper.putValue(json, "userId", advertiserInfo.userId);
        }
        if (advertiserInfo.userName != null && !advertiserInfo.userName.equals("")) {
            JsonHelper.putValue(json, "userName", advertiserInfo.userName);
        }
        return json;
    }
}
