package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.decodeBase64.DecodeBase64ReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps DecodeBase64ReportMsg (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class DecodeBase64ReportMsgHolder implements IJsonParseHolder<DecodeBase64ReportMsg> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(DecodeBase64ReportMsg decodeBase64ReportMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(decodeBase64ReportMsg, json);
        decodeBase64ReportMsg.encryptedData = json.optString("encryptedData");
        if (JSONObject.NULL.toString().equals(decodeBase64ReportMsg.encryptedData)) {
            decodeBase64ReportMsg.encryptedData = "";
        }
        decodeBase64ReportMsg.status = json.optString("status");
        if (JSONObject.NULL.toString().equals(decodeBase64ReportMsg.status)) {
            decodeBase64ReportMsg.status = "";
        }
    }

    @Override
    public JSONObject toJson(DecodeBase64ReportMsg decodeBase64ReportMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(decodeBase64ReportMsg, json);
        if (decodeBase64ReportMsg.encryptedData != null && !decodeBase64ReportMsg.encryptedData.equals("")) {
            JsonHelper.putValue(json, "encryptedData", decodeBase64ReportMsg.encryptedData);
        }
        // The message's own status (a string) hides the base's number: its key is written last.
        if (decodeBase64ReportMsg.status != null && !decodeBase64ReportMsg.status.equals("")) {
            JsonHelper.putValue(json, "status", decodeBase64ReportMsg.status);
        }
        return json;
    }
}
