package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.UserInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps UserInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class UserInfoHolder implements IJsonParseHolder<UserInfo> {
    @Override
    public void parseJson(UserInfo userInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        userInfo.thirdAge = json.optInt("thirdAge");
        userInfo.thirdGender = json.optInt("thirdGender");
        userInfo.thirdInterest = json.optString("thirdInterest");
        if (JSONObject.NULL.toString().equals(userInfo.thirdInterest)) {
            userInfo.thirdInterest = "";
        }
        userInfo.thirdUserId = json.optString("thirdUserId");
        if (JSONObject.NULL.toString().equals(userInfo.thirdUserId)) {
            userInfo.thirdUserId = "";
        }
        userInfo.thirdUserName = json.optString("thirdUserName");
        if (JSONObject.NULL.toString().equals(userInfo.thirdUserName)) {
            userInfo.thirdUserName = "";
        }
        userInfo.userId = json.optLong("userId");
    }

    @Override
    public JSONObject toJson(UserInfo userInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (userInfo.thirdAge != 0) {
            JsonHelper.putValue(json, "thirdAge", userInfo.thirdAge);
        }
        if (userInfo.thirdGender != 0) {
            JsonHelper.putValue(json, "thirdGender", userInfo.thirdGender);
        }
        if (userInfo.thirdInterest != null && !userInfo.thirdInterest.equals("")) {
            JsonHelper.putValue(json, "thirdInterest", userInfo.thirdInterest);
        }
        if (userInfo.thirdUserId != null && !userInfo.thirdUserId.equals("")) {
            JsonHelper.putValue(json, "thirdUserId", userInfo.thirdUserId);
        }
        if (userInfo.thirdUserName != null && !userInfo.thirdUserName.equals("")) {
            JsonHelper.putValue(json, "thirdUserName", userInfo.thirdUserName);
        }
        if (userInfo.userId != 0) {
            JsonHelper.putValue(json, "userId", userInfo.userId);
        }
        return json;
    }
}
