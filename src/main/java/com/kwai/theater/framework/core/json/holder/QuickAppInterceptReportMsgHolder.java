package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.quickapp.QuickAppInterceptReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps QuickAppInterceptReportMsg (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class QuickAppInterceptReportMsgHolder implements IJsonParseHolder<QuickAppInterceptReportMsg> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(QuickAppInterceptReportMsg quickAppInterceptReportMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(quickAppInterceptReportMsg, json);
        quickAppInterceptReportMsg.url = json.optString("url");
        if (JSONObject.NULL.toString().equals(quickAppInterceptReportMsg.url)) {
            quickAppInterceptReportMsg.url = "";
        }
        quickAppInterceptReportMsg.source = json.optInt("source");
    }

    @Override
    public JSONObject toJson(QuickAppInterceptReportMsg quickAppInterceptReportMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(quickAppInterceptReportMsg, json);
        if (quickAppInterceptReportMsg.url != null && !quickAppInterceptReportMsg.url.equals("")) {
            JsonHelper.putValue(json, "url", quickAppInterceptReportMsg.url);
        }
        if (quickAppInterceptReportMsg.source != 0) {
            JsonHelper.putValue(json, "source", quickAppInterceptReportMsg.source);
        }
        return json;
    }
}
