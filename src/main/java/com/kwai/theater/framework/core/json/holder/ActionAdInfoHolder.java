package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.ad.union.monitor.model.action.ActionAdInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps ActionAdInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class ActionAdInfoHolder implements IJsonParseHolder<ActionAdInfo> {
    @Override
    public void parseJson(ActionAdInfo actionAdInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        actionAdInfo.sessionId = json.optString("sessionId");
        if (JSONObject.NULL.toString().equals(actionAdInfo.sessionId)) {
            actionAdInfo.sessionId = "";
        }
        actionAdInfo.status = json.optInt("status");
        actionAdInfo.posId = json.optString("posId");
        if (JSONObject.NULL.toString().equals(actionAdInfo.posId)) {
            actionAdInfo.posId = "";
        }
        actionAdInfo.adType = json.optInt("adType");
        actionAdInfo.requestCost = json.optLong("requestCost");
        actionAdInfo.buttonText = json.optString("buttonText");
        if (JSONObject.NULL.toString().equals(actionAdInfo.buttonText)) {
            actionAdInfo.buttonText = "";
        }
        actionAdInfo.titleText = json.optString("titleText");
        if (JSONObject.NULL.toString().equals(actionAdInfo.titleText)) {
            actionAdInfo.titleText = "";
        }
        actionAdInfo.taskActionType = json.optString("taskActionType");
        if (JSONObject.NULL.toString().equals(actionAdInfo.taskActionType)) {
            actionAdInfo.taskActionType = "";
        }
    }

    @Override
    public JSONObject toJson(ActionAdInfo actionAdInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (actionAdInfo.sessionId != null && !actionAdInfo.sessionId.equals("")) {
            JsonHelper.putValue(json, "sessionId", actionAdInfo.sessionId);
        }
        if (actionAdInfo.status != 0) {
            JsonHelper.putValue(json, "status", actionAdInfo.status);
        }
        if (actionAdInfo.posId != null && !actionAdInfo.posId.equals("")) {
            JsonHelper.putValue(json, "posId", actionAdInfo.posId);
        }
        if (actionAdInfo.adType != 0) {
            JsonHelper.putValue(json, "adType", actionAdInfo.adType);
        }
        if (actionAdInfo.requestCost != 0) {
            JsonHelper.putValue(json, "requestCost", actionAdInfo.requestCost);
        }
        if (actionAdInfo.buttonText != null && !actionAdInfo.buttonText.equals("")) {
            JsonHelper.putValue(json, "buttonText", actionAdInfo.buttonText);
        }
        if (actionAdInfo.titleText != null && !actionAdInfo.titleText.equals("")) {
            JsonHelper.putValue(json, "titleText", actionAdInfo.titleText);
        }
        if (actionAdInfo.taskActionType != null && !actionAdInfo.taskActionType.equals("")) {
            JsonHelper.putValue(json, "taskActionType", actionAdInfo.taskActionType);
        }
        return json;
    }
}
