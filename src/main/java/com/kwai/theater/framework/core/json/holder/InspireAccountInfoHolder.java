package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.AccountInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps InspireAccountInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class InspireAccountInfoHolder implements IJsonParseHolder<InspireAccountInfo> {
    @Override
    public void parseJson(InspireAccountInfo inspireAccountInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        inspireAccountInfo.account = new AccountInfo();
        inspireAccountInfo.account.parseJson(json.optJSONObject("account"));
    }

    @Override
    public JSONObject toJson(InspireAccountInfo inspireAccountInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (inspireAccountInfo.account != null) {
            JsonHelper.putValue(json, "account", inspireAccountInfo.account);
        }
        return json;
    }
}
