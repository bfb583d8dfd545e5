/*
 * Builds monitoring messages for one ad-log flow and hands them to CommercialReporter. Each public
 * report method fills an AdLogMonitorMsg with a status, the source type, the ad template and
 * optional error details, then calls sendLog or sendMonitorLog. Those two turn the message into a
 * CommercialLogBuilder record under the event name "xifan_ad_sdk_adlog_performance", with template
 * info taken from the same ad template. The report methods catch every Throwable and pass it to
 * ServiceProvider.reportException, so a failing log call never reaches the caller.
 */
package com.kwai.theater.framework.core.commercial.adlog;

import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.CommercialLogBuilder;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.CommercialTemplateHelper;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class AdLogReporter {
    /**
     * Always takes the non-error branch of sendMonitorLog: APM category with the lower sample
     * rates. The start and success reports go through here.
     */
    public static void sendLog(AdTemplate adTemplate, CommercialBaseInfo baseInfo) {
        sendMonitorLog(adTemplate, false, baseInfo);
    }

    /**
     * The isErrorLog flag sets the category and both rates together. An error log uses
     * ad_client_error_log with sample rate 0.01 and secondary rate 1.0. Any other log uses
     * ad_client_apm_log with 0.0001 and 0.01. Exceptions are not caught here, so callers outside
     * this class see them.
     */
    public static void sendMonitorLog(AdTemplate adTemplate,
                                      boolean isErrorLog,
                                      CommercialBaseInfo baseInfo) {
        CommercialLogBuilder builder = CommercialLogBuilder.create();
        CommercialReporter.report(builder
                .setCategory(isErrorLog ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log)
                .setSampleRate(isErrorLog ? 0.01 : 0.0001)
                .setSecondarySampleRate(isErrorLog ? 1.0 : 0.01)
                .setTemplateInfo(CommercialTemplateHelper.getTemplateInfo(adTemplate))
                .setEventName("xifan_ad_sdk_adlog_performance")
                .setMessage(baseInfo));
    }

    /**
     * Tags the error as HTTP_ERROR and keeps the caller's error code and message. It is sent as an
     * error log, so it gets the higher sample rates.
     */
    public static void reportHttpError(final AdTemplate adTemplate,
                                       final int sourceType,
                                       final String detail,
                                       final int errorCode,
                                       final String errorMsg) {
        try {
            sendMonitorLog(
                    adTemplate,
                    true,
                    AdLogMonitorMsg
                            .create()
                            .setStatus(AdLogMonitorMsg.Status.HTTP_ERROR)
                            .setSourceType(sourceType)
                            .setDetail(detail)
                            .setErrorCode(errorCode)
                            .setErrorMsg(errorMsg)
                            .setAdTemplate(adTemplate)
            );
        } catch (Throwable th) {
            ServiceProvider.reportException(th);
        }
    }

    /**
     * Same as reportHttpError, except the status is SERVER_ERROR.
     */
    public static void reportServerError(final AdTemplate adTemplate,
                                         final int sourceType,
                                         final String detail,
                                         final int errorCode,
                                         final String errorMsg) {
        try {
            sendMonitorLog(
                    adTemplate,
                    true,
                    AdLogMonitorMsg
                            .create()
                            .setStatus(AdLogMonitorMsg.Status.SERVER_ERROR)
                            .setSourceType(sourceType)
                            .setDetail(detail)
                            .setErrorCode(errorCode)
                            .setErrorMsg(errorMsg)
                            .setAdTemplate(adTemplate)
            );
        } catch (Throwable th) {
            ServiceProvider.reportException(th);
        }
    }

    /**
     * Same as reportHttpError, except the status is CLIENT_ERROR.
     */
    public static void reportClientError(final AdTemplate adTemplate,
                                         final int sourceType,
                                         final String detail,
                                         final int errorCode,
                                         final String errorMsg) {
        try {
            sendMonitorLog(
                    adTemplate,
                    true,
                    AdLogMonitorMsg
                            .create()
                            .setStatus(AdLogMonitorMsg.Status.CLIENT_ERROR)
                            .setSourceType(sourceType)
                            .setDetail(detail)
                            .setErrorCode(errorCode)
                            .setErrorMsg(errorMsg)
                            .setAdTemplate(adTemplate)
            );
        } catch (Throwable th) {
            ServiceProvider.reportException(th);
        }
    }

    /**
     * Uses the CLIENT_ERROR status but passes false to sendMonitorLog, so the record goes to the
     * APM category at the low rates rather than to the error log. The error code is fixed at
     * 100004 and no error message is set.
     */
    public static void reportClientFailure(final AdTemplate adTemplate,
                                           final int sourceType,
                                           final String detail) {
        try {
            sendMonitorLog(
                    adTemplate,
                    false,
                    AdLogMonitorMsg
                            .create()
                            .setStatus(AdLogMonitorMsg.Status.CLIENT_ERROR)
                            .setSourceType(sourceType)
                            .setDetail(detail)
                            .setErrorCode(100004)
                            .setAdTemplate(adTemplate)
            );
        } catch (Throwable th) {
            ServiceProvider.reportException(th);
        }
    }

    /**
     * Status START with no error fields. It goes through sendLog, so it is an APM record at the
     * lowest sample rate.
     */
    public static void reportStart(final AdTemplate adTemplate, final int sourceType) {
        try {
            sendLog(adTemplate,
                    AdLogMonitorMsg
                            .create()
                            .setStatus(AdLogMonitorMsg.Status.START)
                            .setSourceType(sourceType)
                            .setAdTemplate(adTemplate));
        } catch (Throwable th) {
            ServiceProvider.reportException(th);
        }
    }

    /**
     * Mirrors reportStart with status SUCCESS.
     */
    public static void reportSuccess(final AdTemplate adTemplate, final int sourceType) {
        try {
            sendLog(adTemplate,
                    AdLogMonitorMsg
                            .create()
                            .setStatus(AdLogMonitorMsg.Status.SUCCESS)
                            .setSourceType(sourceType)
                            .setAdTemplate(adTemplate));
        } catch (Throwable th) {
            ServiceProvider.reportException(th);
        }
    }
}
