package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.AccountInfo;
import com.kwai.theater.framework.core.model.InspireAccountInfoV2;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps InspireAccountInfoV2 to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class InspireAccountInfoV2Holder implements IJsonParseHolder<InspireAccountInfoV2> {
    @Override
    public void parseJson(InspireAccountInfoV2 inspireAccountInfoV2, JSONObject json) {
        if (json == null) {
            return;
        }
        inspireAccountInfoV2.coinAccount = new AccountInfo();
        inspireAccountInfoV2.coinAccount.parseJson(json.optJSONObject("coinAccount"));
        inspireAccountInfoV2.cashAccount = new AccountInfo();
        inspireAccountInfoV2.cashAccount.parseJson(json.optJSONObject("cashAccount"));
    }

    @Override
    public JSONObject toJson(InspireAccountInfoV2 inspireAccountInfoV2, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (inspireAccountInfoV2.coinAccount != null) {
            JsonHelper.putValue(json, "coinAccount", inspireAccountInfoV2.coinAccount);
        }
        if (inspireAccountInfoV2.cashAccount != null) {
            JsonHelper.putValue(json, "cashAccount", inspireAccountInfoV2.cashAccount);
        }
        return json;
    }
}
