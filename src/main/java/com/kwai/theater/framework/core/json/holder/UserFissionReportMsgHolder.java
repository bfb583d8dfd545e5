package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.userFission.UserFissionReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps UserFissionReportMsg (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class UserFissionReportMsgHolder implements IJsonParseHolder<UserFissionReportMsg> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(UserFissionReportMsg userFissionReportMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(userFissionReportMsg, json);
        userFissionReportMsg.fissionType = json.optInt("fissionType");
        userFissionReportMsg.isActivityResume = json.optBoolean("isActivityResume");
        userFissionReportMsg.posterUrl = json.optString("posterUrl");
        if (JSONObject.NULL.toString().equals(userFissionReportMsg.posterUrl)) {
            userFissionReportMsg.posterUrl = "";
        }
        userFissionReportMsg.shareToken = json.optString("shareToken");
        if (JSONObject.NULL.toString().equals(userFissionReportMsg.shareToken)) {
            userFissionReportMsg.shareToken = "";
        }
        userFissionReportMsg.status = json.optString("status");
        if (JSONObject.NULL.toString().equals(userFissionReportMsg.status)) {
            userFissionReportMsg.status = "";
        }
    }

    @Override
    public JSONObject toJson(UserFissionReportMsg userFissionReportMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(userFissionReportMsg, json);
        if (userFissionReportMsg.fissionType != 0) {
            JsonHelper.putValue(json, "fissionType", userFissionReportMsg.fissionType);
        }
        if (userFissionReportMsg.isActivityResume) {
            JsonHelper.putValue(json, "isActivityResume", userFissionReportMsg.isActivityResume);
        }
        if (userFissionReportMsg.posterUrl != null && !userFissionReportMsg.posterUrl.equals("")) {
            JsonHelper.putValue(json, "posterUrl", userFissionReportMsg.posterUrl);
        }
        if (userFissionReportMsg.shareToken != null && !userFissionReportMsg.shareToken.equals("")) {
            JsonHelper.putValue(json, "shareToken", userFissionReportMsg.shareToken);
        }
        // The message's own status (a string) hides the base's number: its key is written last.
        if (userFissionReportMsg.status != null && !userFissionReportMsg.status.equals("")) {
            JsonHelper.putValue(json, "status", userFissionReportMsg.status);
        }
        return json;
    }
}
