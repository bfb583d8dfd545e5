/*
 * Request payload for a report: the selected reason ids plus the report type, reason text and
 * count. It is built with create() and chained setters that each return this. As a JsonModel it is
 * passed whole to ReportRequest2 under the reportParam key.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

import java.util.List;

@KsJson
public class ReportParams extends JsonModel {
    public int reportCount;
    public List<Long> reportIds;
    public String reportReason;
    public String reportType;

    public static ReportParams create() {
        return new ReportParams();
    }

    public ReportParams setReportCount(int reportCount) {
        this.reportCount = reportCount;
        return this;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public ReportParams setReportIds(List<Long> reportIds) {
        this.reportIds = reportIds;
        return this;
    }

    public ReportParams setReportReason(String reportReason) {
        this.reportReason = reportReason;
        return this;
    }

    public ReportParams setReportType(String reportType) {
        this.reportType = reportType;
        return this;
    }
}
