/*
 * Maps a ReportInfo's numeric reportId and content text to and from JSON through the
 * IJsonParseHolder interface. A zero id and empty content are skipped on write and return as 0 and
 * "" on read.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class ReportInfoHolder implements IJsonParseHolder<ReportInfo> {
    @Override
    public void parseJson(ReportInfo reportInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // optLong gives 0 for a missing or non-numeric reportId, the same value toJson leaves out.
        reportInfo.reportId = jsonObject.optLong("reportId");
        reportInfo.content = jsonObject.optString("content");
        // optString delivers a JSON null as the string "null", and this check resets it to empty.
        if (JSONObject.NULL.toString().equals(reportInfo.content)) {
            reportInfo.content = "";
        }

    }

    @Override
    public JSONObject toJson(ReportInfo reportInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (reportInfo.reportId != 0) {
            JsonUtils.putLong(jsonObject, "reportId", reportInfo.reportId);
        }
        if (reportInfo.content != null && !reportInfo.content.equals("")) {
            JsonUtils.putString(jsonObject, "content", reportInfo.content);
        }
        return jsonObject;
    }
}
