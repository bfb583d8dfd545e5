package com.kwai.theater.framework.core.commercial;

/**
 * The screens' entry to the client's commercial log: a built log goes to
 * {@link KCLogReporter#reportIfNeed}, which samples it (or holds it until the sampling config is
 * ready) and writes it to the commercial logger.
 */
public class CommercialReporter {

    public static void report(CommercialLogBuilder builder) {
        if (builder == null) {
            return;
        }
        KCLogReporter.companion.reportIfNeed(builder);
    }

    /** A base64 text that could not be decoded: the text, the error and its stack. */
    public static void report(String encryptedData, String errorMsg, String errorStackMsg) {
        KCLogReporter.reportDecodeBase64Error(encryptedData, errorMsg, errorStackMsg);
    }

    /*
     * A task's reward claim (welfare tasks, the treasure box, the sign-in popup): its start, then
     * its success, an answer that the API marks as failed, or a request error. The record is the
     * claim's (WelfareRewardKCLogUtil: task, token, llsid, creative, photo, cd, idempotent id),
     * which goes to KCLogReporter.reportIfNeed as report(CommercialLogBuilder) does.
     */

    public static void reportTaskStart(int taskId, String taskToken, long llsid, long creativeId,
            long photoId, int cd, String idempotentId) {
        WelfareRewardKCLogUtil.reportAwardStart(taskId, taskToken, llsid, creativeId, photoId, cd, idempotentId);
    }

    public static void reportTaskSuccess(int taskId, String taskToken, long llsid, long creativeId,
            long photoId, int cd, String idempotentId) {
        WelfareRewardKCLogUtil.reportAwardSuccess(taskId, taskToken, llsid, creativeId, photoId, cd, idempotentId);
    }

    /** The request went through, but the answer failed: the API's code and message. */
    public static void reportTaskFailed(int taskId, String taskToken, long llsid, long creativeId,
            long photoId, int cd, String idempotentId, int apiErrorCode, String apiErrorMsg) {
        WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(taskId, taskToken, llsid, creativeId, photoId,
                cd, idempotentId, apiErrorCode, apiErrorMsg);
    }

    /** The request failed: the network's code and message. */
    public static void reportTaskError(int taskId, String taskToken, long llsid, long creativeId,
            long photoId, int cd, String idempotentId, int errorCode, String errorMsg) {
        WelfareRewardKCLogUtil.reportAwardHttpError(taskId, taskToken, llsid, creativeId, photoId, cd,
                idempotentId, errorCode, errorMsg);
    }

    /** The sign-in popup's claim request failed (its network error). */
    public static void reportTaskFinish(int taskId, String taskToken, long llsid, long creativeId,
            long photoId, int cd, String idempotentId, int errorCode, String errorMsg) {
        reportTaskError(taskId, taskToken, llsid, creativeId, photoId, cd, idempotentId, errorCode, errorMsg);
    }

    public static void reportSignInSuccess(int taskId, String taskToken, long llsid, long creativeId,
            long photoId, int cd, String idempotentId) {
        reportTaskSuccess(taskId, taskToken, llsid, creativeId, photoId, cd, idempotentId);
    }

    /** The sign-in claim's answer failed: its status code (or result) and message. */
    public static void reportSignInError(int taskId, String taskToken, long llsid, long creativeId,
            long photoId, int cd, String idempotentId, int apiErrorCode, String apiErrorMsg) {
        reportTaskFailed(taskId, taskToken, llsid, creativeId, photoId, cd, idempotentId, apiErrorCode, apiErrorMsg);
    }
}
