/*
 * Int codes for a report that starts (0), succeeds (1) or fails (2).
 */
package com.kwai.theater.framework.core.commercial.base.bidding;

public interface ReportStatus {
    int REPORT_STATUS_START = 0;
    int REPORT_STATUS_SUCCESS = 1;
    int REPORT_STATUS_FAIL = 2;
}
