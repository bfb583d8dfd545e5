/*
 * Holds one report option: content is the label shown on a tag and reportId is the id sent when
 * that tag is selected, filled from JSON through BaseJsonParse.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class ReportInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 6025862320437448216L;
    public String content;
    public long reportId;

    public ReportInfo() {
    }

    public ReportInfo(long reportId, String content) {
        this.reportId = reportId;
        this.content = content;
    }
}
