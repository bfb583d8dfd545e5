package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.login.guide.LoginTipsLocalCountInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps LoginTipsLocalCountInfo (the login tips' daily counter) to and from JSON, one key a field
 * under the field's name; toJson leaves out a zero count.
 */
public class LoginTipsLocalCountInfoHolder implements IJsonParseHolder<LoginTipsLocalCountInfo> {
    @Override
    public void parseJson(LoginTipsLocalCountInfo info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.lastShowTimestamp = json.optLong("lastShowTimestamp", -1L);
        info.showCount = json.optInt("showCount");
    }

    @Override
    public JSONObject toJson(LoginTipsLocalCountInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonHelper.putValue(json, "lastShowTimestamp", info.lastShowTimestamp);
        if (info.showCount != 0) {
            JsonHelper.putValue(json, "showCount", info.showCount);
        }
        return json;
    }
}
