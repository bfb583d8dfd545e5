package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.RegisterLoginStatusChangeListener;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps RegisterLoginStatusChangeListener.LoginStatusInfo to and from JSON, one key a field under
 * the field's name; toJson leaves out the values that equal their defaults (0, false, empty or
 * null).
 */
public class LoginStatusInfoHolder implements IJsonParseHolder<RegisterLoginStatusChangeListener.LoginStatusInfo> {
    @Override
    public void parseJson(RegisterLoginStatusChangeListener.LoginStatusInfo loginStatusInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        loginStatusInfo.loginStatus = json.optInt("loginStatus");
    }

    @Override
    public JSONObject toJson(RegisterLoginStatusChangeListener.LoginStatusInfo loginStatusInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (loginStatusInfo.loginStatus != 0) {
            JsonHelper.putValue(json, "loginStatus", loginStatusInfo.loginStatus);
        }
        return json;
    }
}
