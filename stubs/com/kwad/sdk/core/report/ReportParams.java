package com.kwad.sdk.core.report;

import org.json.JSONException;

/**
 * Stand-in for the ad SDK's extra fields of an ad action or click report (no registry serves the
 * ad SDK): set on it, then build() gives the client params that {@link AdReportHelper#reportAdAction}
 * sends, or that an ad click hands on.
 */
public final class ReportParams {
    private TubeReportInfo mTubeReportInfo;
    private int mItemClickType;
    private String mExtData;

    public ReportParams setTubeReportInfo(TubeReportInfo tubeReportInfo) {
        mTubeReportInfo = tubeReportInfo;
        return this;
    }

    /** Which part of the ad was clicked. */
    public ReportParams setItemClickType(int itemClickType) {
        mItemClickType = itemClickType;
        return this;
    }

    /** The union ad's extra data ({@link ExtDataBuilder}). */
    public ReportParams setExtData(String extData) {
        mExtData = extData;
        return this;
    }

    /** The fields set, as the report's client params. */
    public ReportRequest.ClientParams build() {
        ReportRequest.ClientParams params = new ReportRequest.ClientParams();
        try {
            if (mTubeReportInfo != null) {
                params.putOpt("tubeId", mTubeReportInfo.tubeId);
            }
            if (mItemClickType != 0) {
                params.put("itemClickType", mItemClickType);
            }
            params.putOpt("extData", mExtData);
        } catch (JSONException ignored) {
        }
        return params;
    }
}
