package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportParam;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Maps ReportParam, the report request's body, under its fields' names (reportIdList,
 * episodePhotoId, tubeId, episodeNumber); toJson leaves out 0, empty text and a missing list.
 */
public class ReportParamHolder implements IJsonParseHolder<ReportParam> {
    @Override
    public void parseJson(ReportParam reportParam, JSONObject json) {
        if (json == null) {
            return;
        }
        reportParam.reportIdList = new ArrayList<>();
        JSONArray ids = json.optJSONArray("reportIdList");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                reportParam.reportIdList.add(ids.optLong(i));
            }
        }
        reportParam.episodePhotoId = json.optString("episodePhotoId");
        if (JSONObject.NULL.toString().equals(reportParam.episodePhotoId)) {
            reportParam.episodePhotoId = "";
        }
        reportParam.tubeId = json.optString("tubeId");
        if (JSONObject.NULL.toString().equals(reportParam.tubeId)) {
            reportParam.tubeId = "";
        }
        reportParam.episodeNumber = json.optInt("episodeNumber");
    }

    @Override
    public JSONObject toJson(ReportParam reportParam, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (reportParam.reportIdList != null) {
            JsonHelper.putValue(json, "reportIdList", reportParam.reportIdList);
        }
        if (reportParam.episodePhotoId != null && !reportParam.episodePhotoId.equals("")) {
            JsonHelper.putValue(json, "episodePhotoId", reportParam.episodePhotoId);
        }
        if (reportParam.tubeId != null && !reportParam.tubeId.equals("")) {
            JsonHelper.putValue(json, "tubeId", reportParam.tubeId);
        }
        if (reportParam.episodeNumber != 0) {
            JsonHelper.putValue(json, "episodeNumber", reportParam.episodeNumber);
        }
        return json;
    }
}
