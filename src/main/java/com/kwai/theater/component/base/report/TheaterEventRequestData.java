/*
 * Holds the event fields that WelfareEventReportRequest serializes through toJson into the report
 * body.
 */
package com.kwai.theater.component.base.report;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class TheaterEventRequestData extends BaseJsonParse {

    public String photoId;
    public int episodeNumber;
    public int watchTime;
    public String tubeId;

}
