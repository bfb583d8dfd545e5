package com.kwai.theater.framework.core.commercial;

import com.kwai.theater.framework.core.commercial.base.taskReport.ReceiveAwardReportMsg;
import com.kwai.theater.framework.core.commercial.base.taskReport.ReceiveAwardStatus;

/**
 * The commercial log of a welfare reward claim ({@link KCLogReporter#reportReceiveAward}): its
 * start, then success, an HTTP error, or an answer that the API marks as failed. Each record
 * names the task, its token, the ad (llsid, creative, photo), the cd and the idempotent id.
 */
public final class WelfareRewardKCLogUtil {

    private WelfareRewardKCLogUtil() {
    }

    public static void reportAwardStart(int taskId, String taskToken, long llsid, long creativeId,
            long photoId, int cd, String idempotentId) {
        KCLogReporter.reportReceiveAward(build(ReceiveAwardStatus.START_REQUEST, taskId, taskToken, llsid,
                creativeId, photoId, cd, idempotentId));
    }

    public static void reportAwardSuccess(int taskId, String taskToken, long llsid, long creativeId,
            long photoId, int cd, String idempotentId) {
        KCLogReporter.reportReceiveAward(build(ReceiveAwardStatus.REQUEST_SUCCESS, taskId, taskToken, llsid,
                creativeId, photoId, cd, idempotentId));
    }

    /** The request failed: {@code errorCode}/{@code errorMsg} are the network's. */
    public static void reportAwardHttpError(int taskId, String taskToken, long llsid, long creativeId,
            long photoId, int cd, String idempotentId, int errorCode, String errorMsg) {
        ReceiveAwardReportMsg msg = build(ReceiveAwardStatus.REQUEST_FAIL, taskId, taskToken, llsid,
                creativeId, photoId, cd, idempotentId);
        msg.setErrorCode(errorCode);
        msg.setErrorMsg(errorMsg);
        KCLogReporter.reportReceiveAward(msg);
    }

    /** The request went through but the answer failed: {@code apiErrorCode}/{@code apiErrorMsg} are the API's. */
    public static void reportAwardHttpSuccessButApiError(int taskId, String taskToken, long llsid,
            long creativeId, long photoId, int cd, String idempotentId, int apiErrorCode, String apiErrorMsg) {
        ReceiveAwardReportMsg msg = build(ReceiveAwardStatus.REQUEST_SUCCESS_BUT_API_ERROR, taskId, taskToken,
                llsid, creativeId, photoId, cd, idempotentId);
        msg.setApiErrorCode(apiErrorCode);
        msg.setApiErrorMsg(apiErrorMsg);
        KCLogReporter.reportReceiveAward(msg);
    }

    private static ReceiveAwardReportMsg build(int status, int taskId, String taskToken, long llsid,
            long creativeId, long photoId, int cd, String idempotentId) {
        return ReceiveAwardReportMsg.obtain()
                .setStatus(status)
                .setTaskId(taskId)
                .setTaskToken(taskToken)
                .setLlsid(llsid)
                .setCreativeId(creativeId)
                .setPhotoId(photoId)
                .setCd(cd)
                .setIdempotentId(idempotentId);
    }
}
