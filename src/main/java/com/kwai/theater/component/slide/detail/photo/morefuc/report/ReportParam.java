/*
 * Body of a report request: tube id, episode photo id, episode number and the selected reason ids.
 * It is built through obtain() and chained setters that each return the same instance, and
 * serialized through BaseJsonParse.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.report;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.util.List;

@KsJson
public class ReportParam extends BaseJsonParse {
    public int episodeNumber;
    public String episodePhotoId;
    public List<Long> reportIdList;

    public String tubeId;

    private ReportParam() {
    }

    public static ReportParam obtain() {
        return new ReportParam();
    }

    public ReportParam setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
        return this;
    }

    public ReportParam setEpisodePhotoId(String episodePhotoId) {
        this.episodePhotoId = episodePhotoId;
        return this;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * this param.
     */
    public ReportParam setReportIdList(List<Long> reportIdList) {
        this.reportIdList = reportIdList;
        return this;
    }

    public ReportParam setTubeId(String tubeId) {
        this.tubeId = tubeId;
        return this;
    }
}
