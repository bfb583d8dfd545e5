package com.kwad.sdk.core.report;

/**
 * Stand-in for the ad SDK's ad report helper (no registry serves the ad SDK, and its ad server
 * can't be had): the report models its callers build.
 */
public final class AdReportHelper {
    private AdReportHelper() {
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
