package com.kwad.sdk.core.report;

import com.kwai.theater.framework.core.response.model.AdTemplate;

import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's ad report helper (no registry serves the ad SDK, and its ad server
 * can't be had): the report models its callers build, and the bid price an ad's reports carry.
 */
public final class AdReportHelper {
    private AdReportHelper() {
    }

    /** The price the ad won its bidding at, which the ad's reports carry: kept on the template. */
    public static void setBidEcpm(AdTemplate adTemplate, long bidEcpm) {
        if (adTemplate != null) {
            adTemplate.mBidEcpm = bidEcpm;
        }
    }

    /**
     * An action on the ad (e.g. 12 liked, 16 like taken back) with the payload that
     * {@link ReportParams#build()} made, handed to the batch report.
     */
    public static void reportAdAction(AdTemplate adTemplate, int actionType, JSONObject params) {
        CloseUtils2.report(new ReportAction(actionType, adTemplate,
                params == null ? null : params.toString()));
    }

    /** Why a conversion step failed: the code and message that the failing step gave. */
    public static class ReportError {
        public final int errorCode;
        public final String errorMsg;

        public ReportError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }
}
