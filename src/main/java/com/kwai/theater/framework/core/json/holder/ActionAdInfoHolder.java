package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.ad.union.monitor.model.action.ActionAdInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps ActionAdInfo to and from JSON, one snake_case key a field (as the keys of
 * UnionRewardInfoHolder); toJson leaves out the values that equal their defaults (0, false, empty
 * or null).
 */
public class ActionAdInfoHolder implements IJsonParseHolder<ActionAdInfo> {
    @Override
    public void parseJson(ActionAdInfo actionAdInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        actionAdInfo.sessionId = json.optString("session_id");
        if (JSONObject.NULL.toString().equals(actionAdInfo.sessionId)) {
            actionAdInfo.sessionId = "";
        }
        actionAdInfo.status = json.optInt("status");
        actionAdInfo.posId = json.optString("pos_id");
        if (JSONObject.NULL.toString().equals(actionAdInfo.posId)) {
            actionAdInfo.posId = "";
        }
        actionAdInfo.adType = json.optInt("ad_type");
        actionAdInfo.requestCost = json.optLong("request_cost");
        actionAdInfo.buttonText = json.optString("button_text");
        if (JSONObject.NULL.toString().equals(actionAdInfo.buttonText)) {
            actionAdInfo.buttonText = "";
        }
        actionAdInfo.titleText = json.optString("title_text");
        if (JSONObject.NULL.toString().equals(actionAdInfo.titleText)) {
            actionAdInfo.titleText = "";
        }
        actionAdInfo.taskActionType = json.optString("task_action_type");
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
            JsonHelper.putValue(json, "session_id", actionAdInfo.sessionId);
        }
        if (actionAdInfo.status != 0) {
            JsonHelper.putValue(json, "status", actionAdInfo.status);
        }
        if (actionAdInfo.posId != null && !actionAdInfo.posId.equals("")) {
            JsonHelper.putValue(json, "pos_id", actionAdInfo.posId);
        }
        if (actionAdInfo.adType != 0) {
            JsonHelper.putValue(json, "ad_type", actionAdInfo.adType);
        }
        if (actionAdInfo.requestCost != 0) {
            JsonHelper.putValue(json, "request_cost", actionAdInfo.requestCost);
        }
        if (actionAdInfo.buttonText != null && !actionAdInfo.buttonText.equals("")) {
            JsonHelper.putValue(json, "button_text", actionAdInfo.buttonText);
        }
        if (actionAdInfo.titleText != null && !actionAdInfo.titleText.equals("")) {
            JsonHelper.putValue(json, "title_text", actionAdInfo.titleText);
        }
        if (actionAdInfo.taskActionType != null && !actionAdInfo.taskActionType.equals("")) {
            JsonHelper.putValue(json, "task_action_type", actionAdInfo.taskActionType);
        }
        return json;
    }
}
