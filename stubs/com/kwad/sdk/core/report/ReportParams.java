package com.kwad.sdk.core.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's extra fields of an ad action report (no registry serves the ad SDK):
 * set on it, then build() gives the payload that {@link AdReportHelper#reportAdAction} sends.
 */
public final class ReportParams {
    private TubeReportInfo mTubeReportInfo;

    public ReportParams setTubeReportInfo(TubeReportInfo tubeReportInfo) {
        mTubeReportInfo = tubeReportInfo;
        return this;
    }

    /** The fields set, as the report's JSON payload. */
    public JSONObject build() {
        JSONObject json = new JSONObject();
        try {
            if (mTubeReportInfo != null) {
                json.putOpt("tubeId", mTubeReportInfo.tubeId);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
