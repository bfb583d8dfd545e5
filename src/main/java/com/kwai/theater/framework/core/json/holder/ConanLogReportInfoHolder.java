package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerConanLogReport;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps JsHandlerConanLogReport.ConanLogReportInfo to and from JSON, one key a field under the
 * field's name; toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class ConanLogReportInfoHolder implements IJsonParseHolder<JsHandlerConanLogReport.ConanLogReportInfo> {
    @Override
    public void parseJson(JsHandlerConanLogReport.ConanLogReportInfo conanLogReportInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        conanLogReportInfo.logType = json.optInt("logType");
        conanLogReportInfo.pageName = json.optString("pageName");
        if (JSONObject.NULL.toString().equals(conanLogReportInfo.pageName)) {
            conanLogReportInfo.pageName = "";
        }
        conanLogReportInfo.elementName = json.optString("elementName");
        if (JSONObject.NULL.toString().equals(conanLogReportInfo.elementName)) {
            conanLogReportInfo.elementName = "";
        }
        conanLogReportInfo.params = json.optString("params");
        if (JSONObject.NULL.toString().equals(conanLogReportInfo.params)) {
            conanLogReportInfo.params = "";
        }
        conanLogReportInfo.pageParams = json.optString("pageParams");
        if (JSONObject.NULL.toString().equals(conanLogReportInfo.pageParams)) {
            conanLogReportInfo.pageParams = "";
        }
    }

    @Override
    public JSONObject toJson(JsHandlerConanLogReport.ConanLogReportInfo conanLogReportInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (conanLogReportInfo.logType != 0) {
            JsonHelper.putValue(json, "logType", conanLogReportInfo.logType);
        }
        if (conanLogReportInfo.pageName != null && !conanLogReportInfo.pageName.equals("")) {
            JsonHelper.putValue(json, "pageName", conanLogReportInfo.pageName);
        }
        if (conanLogReportInfo.elementName != null && !conanLogReportInfo.elementName.equals("")) {
            JsonHelper.putValue(json, "elementName", conanLogReportInfo.elementName);
        }
        if (conanLogReportInfo.params != null && !conanLogReportInfo.params.equals("")) {
            JsonHelper.putValue(json, "params", conanLogReportInfo.params);
        }
        if (conanLogReportInfo.pageParams != null && !conanLogReportInfo.pageParams.equals("")) {
            JsonHelper.putValue(json, "pageParams", conanLogReportInfo.pageParams);
        }
        return json;
    }
}
