package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.userFission.FissionEventBuilder;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps FissionEventBuilder: the base message's keys through {@link BaseKCReportMsgHolder}, then its
 * own (UserFissionReportMsg's and the builder's) under their snake_case names.
 * A missing string reads as "", a number as 0; empty strings, zeros and false are left out.
 */
public class FissionEventBuilderHolder implements IJsonParseHolder<FissionEventBuilder> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(FissionEventBuilder fissionEventBuilder, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(fissionEventBuilder, json);
        fissionEventBuilder.status = json.optString("status");
        if (JSONObject.NULL.toString().equals(fissionEventBuilder.status)) {
            fissionEventBuilder.status = "";
        }
        fissionEventBuilder.fissionType = json.optInt("fission_type");
        fissionEventBuilder.isActivityResume = json.optBoolean("is_activity_resume");
        fissionEventBuilder.posterUrl = json.optString("poster_url");
        if (JSONObject.NULL.toString().equals(fissionEventBuilder.posterUrl)) {
            fissionEventBuilder.posterUrl = "";
        }
        fissionEventBuilder.shareToken = json.optString("share_token");
        if (JSONObject.NULL.toString().equals(fissionEventBuilder.shareToken)) {
            fissionEventBuilder.shareToken = "";
        }
        fissionEventBuilder.tokenCheck = json.optBoolean("token_check");
        fissionEventBuilder.taskCount = json.optInt("task_count");
        fissionEventBuilder.shareText = json.optString("share_text");
        if (JSONObject.NULL.toString().equals(fissionEventBuilder.shareText)) {
            fissionEventBuilder.shareText = "";
        }
    }

    @Override
    public JSONObject toJson(FissionEventBuilder fissionEventBuilder, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(fissionEventBuilder, json);
        if (fissionEventBuilder.status != null && !fissionEventBuilder.status.isEmpty()) {
            JsonHelper.putValue(json, "status", fissionEventBuilder.status);
        }
        if (fissionEventBuilder.fissionType != 0) {
            JsonHelper.putValue(json, "fission_type", fissionEventBuilder.fissionType);
        }
        if (fissionEventBuilder.isActivityResume) {
            JsonHelper.putValue(json, "is_activity_resume", fissionEventBuilder.isActivityResume);
        }
        if (fissionEventBuilder.posterUrl != null && !fissionEventBuilder.posterUrl.isEmpty()) {
            JsonHelper.putValue(json, "poster_url", fissionEventBuilder.posterUrl);
        }
        if (fissionEventBuilder.shareToken != null && !fissionEventBuilder.shareToken.isEmpty()) {
            JsonHelper.putValue(json, "share_token", fissionEventBuilder.shareToken);
        }
        if (fissionEventBuilder.tokenCheck) {
            JsonHelper.putValue(json, "token_check", fissionEventBuilder.tokenCheck);
        }
        if (fissionEventBuilder.taskCount != 0) {
            JsonHelper.putValue(json, "task_count", fissionEventBuilder.taskCount);
        }
        if (fissionEventBuilder.shareText != null && !fissionEventBuilder.shareText.isEmpty()) {
            JsonHelper.putValue(json, "share_text", fissionEventBuilder.shareText);
        }
        return json;
    }
}
