package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.DialogInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps DialogInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class DialogInfoHolder implements IJsonParseHolder<DialogInfo> {
    @Override
    public void parseJson(DialogInfo dialogInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        dialogInfo.id = json.optString("id");
        if (JSONObject.NULL.toString().equals(dialogInfo.id)) {
            dialogInfo.id = "";
        }
        dialogInfo.amount = json.optString("amount");
        if (JSONObject.NULL.toString().equals(dialogInfo.amount)) {
            dialogInfo.amount = "";
        }
        dialogInfo.taskName = json.optString("taskName");
        if (JSONObject.NULL.toString().equals(dialogInfo.taskName)) {
            dialogInfo.taskName = "";
        }
        dialogInfo.popupInfo = new PopupInfo();
        dialogInfo.popupInfo.parseJson(json.optJSONObject("popupInfo"));
        dialogInfo.taskId = json.optInt("taskId");
        dialogInfo.isLoginStatusChanged = json.optBoolean("isLoginStatusChanged");
        dialogInfo.popupInfoStr = json.optString("popupInfoStr");
        if (JSONObject.NULL.toString().equals(dialogInfo.popupInfoStr)) {
            dialogInfo.popupInfoStr = "";
        }
    }

    @Override
    public JSONObject toJson(DialogInfo dialogInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (dialogInfo.id != null && !dialogInfo.id.equals("")) {
            JsonHelper.putValue(json, "id", dialogInfo.id);
        }
        if (dialogInfo.amount != null && !dialogInfo.amount.equals("")) {
            JsonHelper.putValue(json, "amount", dialogInfo.amount);
        }
        if (dialogInfo.taskName != null && !dialogInfo.taskName.equals("")) {
            JsonHelper.putValue(json, "taskName", dialogInfo.taskName);
        }
        if (dialogInfo.popupInfo != null) {
            JsonHelper.putValue(json, "popupInfo", dialogInfo.popupInfo);
        }
        if (dialogInfo.taskId != 0) {
            JsonHelper.putValue(json, "taskId", dialogInfo.taskId);
        }
        if (dialogInfo.isLoginStatusChanged) {
            JsonHelper.putValue(json, "isLoginStatusChanged", dialogInfo.isLoginStatusChanged);
        }
        if (dialogInfo.popupInfoStr != null && !dialogInfo.popupInfoStr.equals("")) {
            JsonHelper.putValue(json, "popupInfoStr", dialogInfo.popupInfoStr);
        }
        return json;
    }
}
