package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.login.request.LoginInfoResponse;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps LoginInfoResponse (the login methods the server enables) to and from JSON, one key a field
 * under the field's name; toJson leaves out the flags that are false.
 */
public class LoginInfoResponseHolder implements IJsonParseHolder<LoginInfoResponse> {
    @Override
    public void parseJson(LoginInfoResponse response, JSONObject json) {
        if (json == null) {
            return;
        }
        response.enableQQLogin = json.optBoolean("enableQQLogin");
        response.enableOnlyPhoneLogin = json.optBoolean("enableOnlyPhoneLogin");
    }

    @Override
    public JSONObject toJson(LoginInfoResponse response, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (response.enableQQLogin) {
            JsonHelper.putValue(json, "enableQQLogin", true);
        }
        if (response.enableOnlyPhoneLogin) {
            JsonHelper.putValue(json, "enableOnlyPhoneLogin", true);
        }
        return json;
    }
}
