package com.kwai.theater.framework.core.commercial;

import com.kwai.theater.framework.core.commercial.base.into.TubeIntoReportMsg;
import com.kwai.theater.framework.core.commercial.base.login.TubeLoginReportMsg;
import com.kwai.theater.framework.core.commercial.base.signin.TubeSignInPopupReportMsg;
import com.kwai.theater.framework.core.commercial.base.userFission.UserFissionReportMsg;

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

    /** A step of a sign-in (also as LogEventBuilder2): the login service's performance log. */
    public static void report(TubeLoginReportMsg msg) {
        KCLogReporter.reportLoginServicePerformance(msg);
    }

    /** A step of the sign-in popup (also as SignInReportBuilder): the sign-in popup's log. */
    public static void report(TubeSignInPopupReportMsg msg) {
        KCLogReporter.reportSignInPopupLoad(msg);
    }

    /**
     * A step of the user-fission flow (also as FissionEventBuilder): the user-fission service's
     * performance log.
     */
    public static void report(UserFissionReportMsg msg) {
        KCLogReporter.reportUserFissionServicePerformance(msg);
    }

    /** The same as {@link #report(UserFissionReportMsg)}, under the name the welfare callers use. */
    public static void reportFission(UserFissionReportMsg msg) {
        report(msg);
    }

    /** A step of a welfare task (also as CommercialEventBuilder): the into service's performance log. */
    public static void report(TubeIntoReportMsg msg) {
        KCLogReporter.reportIntoServicePerformance(msg);
    }

    /** A KRN page's commercial log, as JSON ({@link KCLogReporter#reportKRNCommercialLog}). */
    public static void reportKrn(String json) {
        KCLogReporter.reportKRNCommercialLog(json);
    }

    /** A KRN page's key and value ({@link KCLogReporter#reportKRNLoad}). */
    public static void logKrnEvent(String key, String value) {
        KCLogReporter.reportKRNLoad(key, value);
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
