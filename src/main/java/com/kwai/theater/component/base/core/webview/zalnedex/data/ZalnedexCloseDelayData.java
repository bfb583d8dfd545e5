package com.kwai.theater.component.base.core.webview.zalnedex.data;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONObject;

/**
 * The "getCloseDelaySeconds" bridge's answer: how many seconds the page waits before it offers
 * its close button ({@code delaySeconds}).
 */
public class ZalnedexCloseDelayData extends JsonModel {
    public int delaySeconds;

    @Override
    public void afterParseJson(JSONObject json) {
        delaySeconds = json.optInt("delaySeconds");
    }

    @Override
    public void afterToJson(JSONObject json) {
        try {
            json.put("delaySeconds", delaySeconds);
        } catch (Exception ignored) {
        }
    }
}
