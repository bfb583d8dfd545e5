package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.WithdrawDialogInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps WithdrawDialogInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class WithdrawDialogInfoHolder implements IJsonParseHolder<WithdrawDialogInfo> {
    @Override
    public void parseJson(WithdrawDialogInfo withdrawDialogInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        withdrawDialogInfo.data = new PopupInfo();
        withdrawDialogInfo.data.parseJson(json.optJSONObject("data"));
        withdrawDialogInfo.id = json.optString("id");
        if (JSONObject.NULL.toString().equals(withdrawDialogInfo.id)) {
            withdrawDialogInfo.id = "";
        }
    }

    @Override
    public JSONObject toJson(WithdrawDialogInfo withdrawDialogInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (withdrawDialogInfo.data != null) {
            JsonHelper.putValue(json, "data", withdrawDialogInfo.data);
        }
        if (withdrawDialogInfo.id != null && !withdrawDialogInfo.id.equals("")) {
            JsonHelper.putValue(json, "id", withdrawDialogInfo.id);
        }
        return json;
    }
}
