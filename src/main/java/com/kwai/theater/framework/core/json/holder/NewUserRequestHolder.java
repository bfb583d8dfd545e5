package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.newuser.NewUserRequest;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps NewUserRequest to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class NewUserRequestHolder implements IJsonParseHolder<NewUserRequest> {
    @Override
    public void parseJson(NewUserRequest newUserRequest, JSONObject json) {
        if (json == null) {
            return;
        }
        newUserRequest.status = json.optString("status");
        if (JSONObject.NULL.toString().equals(newUserRequest.status)) {
            newUserRequest.status = "";
        }
        newUserRequest.taskToken = json.optString("taskToken");
        if (JSONObject.NULL.toString().equals(newUserRequest.taskToken)) {
            newUserRequest.taskToken = "";
        }
        newUserRequest.taskId = json.optString("taskId");
        if (JSONObject.NULL.toString().equals(newUserRequest.taskId)) {
            newUserRequest.taskId = "";
        }
        newUserRequest.withdrawUrl = json.optString("withdrawUrl");
        if (JSONObject.NULL.toString().equals(newUserRequest.withdrawUrl)) {
            newUserRequest.withdrawUrl = "";
        }
        newUserRequest.linkType = json.optString("linkType");
        if (JSONObject.NULL.toString().equals(newUserRequest.linkType)) {
            newUserRequest.linkType = "";
        }
        newUserRequest.linkUrl = json.optString("linkUrl");
        if (JSONObject.NULL.toString().equals(newUserRequest.linkUrl)) {
            newUserRequest.linkUrl = "";
        }
        newUserRequest.response = json.optString("response");
        if (JSONObject.NULL.toString().equals(newUserRequest.response)) {
            newUserRequest.response = "";
        }
        newUserRequest.dialogInfo = json.optString("dialogInfo");
        if (JSONObject.NULL.toString().equals(newUserRequest.dialogInfo)) {
            newUserRequest.dialogInfo = "";
        }
        newUserRequest.dialogId = json.optString("dialogId");
        if (JSONObject.NULL.toString().equals(newUserRequest.dialogId)) {
            newUserRequest.dialogId = "";
        }
        newUserRequest.tkData = json.optString("tkData");
        if (JSONObject.NULL.toString().equals(newUserRequest.tkData)) {
            newUserRequest.tkData = "";
        }
    }

    @Override
    public JSONObject toJson(NewUserRequest newUserRequest, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (newUserRequest.status != null && !newUserRequest.status.equals("")) {
            JsonHelper.putValue(json, "status", newUserRequest.status);
        }
        if (newUserRequest.taskToken != null && !newUserRequest.taskToken.equals("")) {
            JsonHelper.putValue(json, "taskToken", newUserRequest.taskToken);
        }
        if (newUserRequest.taskId != null && !newUserRequest.taskId.equals("")) {
            JsonHelper.putValue(json, "taskId", newUserRequest.taskId);
        }
        if (newUserRequest.withdrawUrl != null && !newUserRequest.withdrawUrl.equals("")) {
            JsonHelper.putValue(json, "withdrawUrl", newUserRequest.withdrawUrl);
        }
        if (newUserRequest.linkType != null && !newUserRequest.linkType.equals("")) {
            JsonHelper.putValue(json, "linkType", newUserRequest.linkType);
        }
        if (newUserRequest.linkUrl != null && !newUserRequest.linkUrl.equals("")) {
            JsonHelper.putValue(json, "linkUrl", newUserRequest.linkUrl);
        }
        if (newUserRequest.response != null && !newUserRequest.response.equals("")) {
            JsonHelper.putValue(json, "response", newUserRequest.response);
        }
        if (newUserRequest.dialogInfo != null && !newUserRequest.dialogInfo.equals("")) {
            JsonHelper.putValue(json, "dialogInfo", newUserRequest.dialogInfo);
        }
        if (newUserRequest.dialogId != null && !newUserRequest.dialogId.equals("")) {
            JsonHelper.putValue(json, "dialogId", newUserRequest.dialogId);
        }
        if (newUserRequest.tkData != null && !newUserRequest.tkData.equals("")) {
            JsonHelper.putValue(json, "tkData", newUserRequest.tkData);
        }
        return json;
    }
}
