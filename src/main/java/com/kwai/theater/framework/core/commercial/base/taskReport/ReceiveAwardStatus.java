/*
 * Int codes for ReceiveAwardReportMsg.setStatus(int): 1 start, 2 success, 3 failure, 4 success
 * with an API error.
 */
package com.kwai.theater.framework.core.commercial.base.taskReport;

public interface ReceiveAwardStatus {
    int REQUEST_FAIL = 3;
    int REQUEST_SUCCESS = 2;
    int REQUEST_SUCCESS_BUT_API_ERROR = 4;
    int START_REQUEST = 1;
}
