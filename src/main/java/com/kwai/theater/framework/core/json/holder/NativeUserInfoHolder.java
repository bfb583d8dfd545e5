package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.NativeUserInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps NativeUserInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class NativeUserInfoHolder implements IJsonParseHolder<NativeUserInfo> {
    @Override
    public void parseJson(NativeUserInfo nativeUserInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        nativeUserInfo.userName = json.optString("userName");
        if (JSONObject.NULL.toString().equals(nativeUserInfo.userName)) {
            nativeUserInfo.userName = "";
        }
        nativeUserInfo.gender = json.optString("gender");
        if (JSONObject.NULL.toString().equals(nativeUserInfo.gender)) {
            nativeUserInfo.gender = "";
        }
        nativeUserInfo.avatar = json.optString("avatar");
        if (JSONObject.NULL.toString().equals(nativeUserInfo.avatar)) {
            nativeUserInfo.avatar = "";
        }
    }

    @Override
    public JSONObject toJson(NativeUserInfo nativeUserInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (nativeUserInfo.userName != null && !nativeUserInfo.userName.equals("")) {
            JsonHelper.putValue(json, "userName", nativeUserInfo.userName);
        }
        if (nativeUserInfo.gender != null && !nativeUserInfo.gender.equals("")) {
            JsonHelper.putValue(json, "gender", nativeUserInfo.gender);
        }
        if (nativeUserInfo.avatar != null && !nativeUserInfo.avatar.equals("")) {
            JsonHelper.putValue(json, "avatar", nativeUserInfo.avatar);
        }
        return json;
    }
}
