package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.model.WebViewIssueMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps WebViewIssueMsg (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class WebViewIssueMsgHolder implements IJsonParseHolder<WebViewIssueMsg> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(WebViewIssueMsg webViewIssueMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(webViewIssueMsg, json);
        webViewIssueMsg.url = json.optString("url");
        if (JSONObject.NULL.toString().equals(webViewIssueMsg.url)) {
            webViewIssueMsg.url = "";
        }
        webViewIssueMsg.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(webViewIssueMsg.title)) {
            webViewIssueMsg.title = "";
        }
        webViewIssueMsg.pageName = json.optString("pageName");
        if (JSONObject.NULL.toString().equals(webViewIssueMsg.pageName)) {
            webViewIssueMsg.pageName = "";
        }
        webViewIssueMsg.h5Data = json.optString("h5Data");
        if (JSONObject.NULL.toString().equals(webViewIssueMsg.h5Data)) {
            webViewIssueMsg.h5Data = "";
        }
        webViewIssueMsg.useYodaWebView = json.optBoolean("useYodaWebView");
    }

    @Override
    public JSONObject toJson(WebViewIssueMsg webViewIssueMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(webViewIssueMsg, json);
        if (webViewIssueMsg.url != null && !webViewIssueMsg.url.equals("")) {
            JsonHelper.putValue(json, "url", webViewIssueMsg.url);
        }
        if (webViewIssueMsg.title != null && !webViewIssueMsg.title.equals("")) {
            JsonHelper.putValue(json, "title", webViewIssueMsg.title);
        }
        if (webViewIssueMsg.pageName != null && !webViewIssueMsg.pageName.equals("")) {
            JsonHelper.putValue(json, "pageName", webViewIssueMsg.pageName);
        }
        if (webViewIssueMsg.h5Data != null && !webViewIssueMsg.h5Data.equals("")) {
            JsonHelper.putValue(json, "h5Data", webViewIssueMsg.h5Data);
        }
        if (webViewIssueMsg.useYodaWebView) {
            JsonHelper.putValue(json, "useYodaWebView", webViewIssueMsg.useYodaWebView);
        }
        return json;
    }
}
