package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.taskReport.ReceiveAwardReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps ReceiveAwardReportMsg to and from JSON under the fields' names, as the other report
 * holders do: missing or JSON-null strings become "", and 0 or empty values are not written. The
 * errors that the award log sets (the network's, the API's) are the base message's fields.
 */
public class ReceiveAwardReportMsgHolder implements IJsonParseHolder<ReceiveAwardReportMsg> {
    @Override
    public void parseJson(ReceiveAwardReportMsg msg, JSONObject json) {
        if (json == null) {
            return;
        }
        msg.cd = json.optInt("cd");
        msg.creativeId = json.optLong("creativeId");
        msg.idempotentId = json.optString("idempotentId");
        if (JSONObject.NULL.toString().equals(msg.idempotentId)) {
            msg.idempotentId = "";
        }
        msg.llsid = json.optLong("llsid");
        msg.photoId = json.optLong("photoId");
        msg.status = json.optInt("status");
        msg.taskId = json.optInt("taskId");
        msg.taskToken = json.optString("taskToken");
        if (JSONObject.NULL.toString().equals(msg.taskToken)) {
            msg.taskToken = "";
        }
        msg.errorCode = json.optInt("errorCode");
        msg.errorMsg = json.optString("errorMsg");
        if (JSONObject.NULL.toString().equals(msg.errorMsg)) {
            msg.errorMsg = "";
        }
        msg.apiErrorCode = json.optInt("apiErrorCode");
        msg.apiErrorMsg = json.optString("apiErrorMsg");
        if (JSONObject.NULL.toString().equals(msg.apiErrorMsg)) {
            msg.apiErrorMsg = "";
        }
    }

    @Override
    public JSONObject toJson(ReceiveAwardReportMsg msg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (msg.cd != 0) {
            JsonHelper.putValue(json, "cd", msg.cd);
        }
        if (msg.creativeId != 0) {
            JsonHelper.putValue(json, "creativeId", msg.creativeId);
        }
        if (msg.idempotentId != null && !msg.idempotentId.equals("")) {
            JsonHelper.putValue(json, "idempotentId", msg.idempotentId);
        }
        if (msg.llsid != 0) {
            JsonHelper.putValue(json, "llsid", msg.llsid);
        }
        if (msg.photoId != 0) {
            JsonHelper.putValue(json, "photoId", msg.photoId);
        }
        if (msg.status != 0) {
            JsonHelper.putValue(json, "status", msg.status);
        }
        if (msg.taskId != 0) {
            JsonHelper.putValue(json, "taskId", msg.taskId);
        }
        if (msg.taskToken != null && !msg.taskToken.equals("")) {
            JsonHelper.putValue(json, "taskToken", msg.taskToken);
        }
        if (msg.errorCode != 0) {
            JsonHelper.putValue(json, "errorCode", msg.errorCode);
        }
        if (msg.errorMsg != null && !msg.errorMsg.equals("")) {
            JsonHelper.putValue(json, "errorMsg", msg.errorMsg);
        }
        if (msg.apiErrorCode != 0) {
            JsonHelper.putValue(json, "apiErrorCode", msg.apiErrorCode);
        }
        if (msg.apiErrorMsg != null && !msg.apiErrorMsg.equals("")) {
            JsonHelper.putValue(json, "apiErrorMsg", msg.apiErrorMsg);
        }
        return json;
    }
}
