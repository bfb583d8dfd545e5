package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.AppUserInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps AppUserInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class AppUserInfoHolder implements IJsonParseHolder<AppUserInfo> {
    @Override
    public void parseJson(AppUserInfo appUserInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        appUserInfo.userRecoBit = json.optInt("userRecoBit");
    }

    @Override
    public JSONObject toJson(AppUserInfo appUserInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (appUserInfo.userRecoBit != 0) {
            JsonHelper.putValue(json, "userRecoBit", appUserInfo.userRecoBit);
        }
        return json;
    }
}
