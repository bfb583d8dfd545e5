package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.largeImage.LargeImageMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps LargeImageMsg (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class LargeImageMsgHolder implements IJsonParseHolder<LargeImageMsg> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(LargeImageMsg largeImageMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(largeImageMsg, json);
        largeImageMsg.stackTrace = json.optString("stackTrace");
        if (JSONObject.NULL.toString().equals(largeImageMsg.stackTrace)) {
            largeImageMsg.stackTrace = "";
        }
        largeImageMsg.dataSource = json.optString("dataSource");
        if (JSONObject.NULL.toString().equals(largeImageMsg.dataSource)) {
            largeImageMsg.dataSource = "";
        }
        largeImageMsg.size = json.optString("size");
        if (JSONObject.NULL.toString().equals(largeImageMsg.size)) {
            largeImageMsg.size = "";
        }
        largeImageMsg.picUrl = json.optString("picUrl");
        if (JSONObject.NULL.toString().equals(largeImageMsg.picUrl)) {
            largeImageMsg.picUrl = "";
        }
        largeImageMsg.isFirstResource = json.optBoolean("isFirstResource");
    }

    @Override
    public JSONObject toJson(LargeImageMsg largeImageMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(largeImageMsg, json);
        if (largeImageMsg.stackTrace != null && !largeImageMsg.stackTrace.equals("")) {
            JsonHelper.putValue(json, "stackTrace", largeImageMsg.stackTrace);
        }
        if (largeImageMsg.dataSource != null && !largeImageMsg.dataSource.equals("")) {
            JsonHelper.putValue(json, "dataSource", largeImageMsg.dataSource);
        }
        if (largeImageMsg.size != null && !largeImageMsg.size.equals("")) {
            JsonHelper.putValue(json, "size", largeImageMsg.size);
        }
        if (largeImageMsg.picUrl != null && !largeImageMsg.picUrl.equals("")) {
            JsonHelper.putValue(json, "picUrl", largeImageMsg.picUrl);
        }
        if (largeImageMsg.isFirstResource) {
            JsonHelper.putValue(json, "isFirstResource", largeImageMsg.isFirstResource);
        }
        return json;
    }
}
