/*
 * Builds ad log performance messages for each stage of an ad action (start, success, and client,
 * server and HTTP errors) and sends them to KCLogReporter under the event id
 * xifan_ad_sdk_adlog_performance. Each public method fills a fresh AdLogMonitorMsg with a status,
 * the action type and the template. It then calls one of two private report overloads, which
 * choose the category and levels from a single error flag. Each public method catches any
 * Throwable and passes it to ServiceProvider.reportSdkCaughtException rather than rethrowing it.
 */
package com.kwai.theater.framework.core.commercial.adlog;

import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.commercial.KCUtils;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class AdLogMonitor {

  /**
   * Start and success go through the two-argument overload, so they are logged as non-error:
   * ad_client_apm_log with levels 0.0001 and 0.01.
   */
  public static void reportStart(AdTemplate adTemplate, int adActionType) {
    try {
      report(adTemplate, AdLogMonitorMsg.obtain()
              .setStatus(AdLogMonitorMsg.Status.START)
              .setAdActionType(adActionType)
              .setAdTemplate(adTemplate)
      );
    } catch (Throwable e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  public static void reportSuccess(AdTemplate adTemplate, int adActionType) {
    try {
      report(adTemplate, AdLogMonitorMsg.obtain()
              .setStatus(AdLogMonitorMsg.Status.SUCCESS)
              .setAdActionType(adActionType)
              .setAdTemplate(adTemplate)
      );
    } catch (Throwable e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  /**
   * Passes isError false, so although the status is CLIENT_ERROR this goes to ad_client_apm_log
   * with the non-error levels. It always carries error code 100004 and sets no error message.
   */
  public static void reportClientNetWorkError(AdTemplate adTemplate, int adActionType, String finalUrl) {
    try {
      report(adTemplate, false, AdLogMonitorMsg.obtain()
              .setStatus(AdLogMonitorMsg.Status.CLIENT_ERROR)
              .setAdActionType(adActionType)
              .setFinalUrl(finalUrl)
              .setErrorCode(100004)
              .setAdTemplate(adTemplate)
      );
    } catch (Throwable e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  /**
   * Unlike the network variant, this passes isError true, so the message lands in
   * ad_client_error_log with levels 0.01 and 1.0; the caller supplies the code and message.
   */
  public static void reportClientError(AdTemplate adTemplate, int adActionType, String finalUrl, int errorCode, String errorMsg) {
    try {
      report(adTemplate, true, AdLogMonitorMsg.obtain()
              .setStatus(AdLogMonitorMsg.Status.CLIENT_ERROR)
              .setAdActionType(adActionType)
              .setFinalUrl(finalUrl)
              .setErrorCode(errorCode)
              .setErrorMsg(errorMsg)
              .setAdTemplate(adTemplate)
      );
    } catch (Throwable e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  public static void reportResponseError(AdTemplate adTemplate, int adActionType, String finalUrl, int errorCode, String errorMsg) {
    try {
      report(adTemplate, true, AdLogMonitorMsg.obtain()
              .setStatus(AdLogMonitorMsg.Status.SERVER_ERROR)
              .setAdActionType(adActionType)
              .setFinalUrl(finalUrl)
              .setErrorCode(errorCode)
              .setErrorMsg(errorMsg)
              .setAdTemplate(adTemplate)
      );
    } catch (Throwable e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  public static void reportHttpError(AdTemplate adTemplate, int adActionType, String finalUrl, int errorCode, String errorMsg) {
    try {
      report(adTemplate, true, AdLogMonitorMsg.obtain()
              .setStatus(AdLogMonitorMsg.Status.HTTP_ERROR)
              .setAdActionType(adActionType)
              .setFinalUrl(finalUrl)
              .setErrorCode(errorCode)
              .setErrorMsg(errorMsg)
              .setAdTemplate(adTemplate)
      );
    } catch (Throwable e) {
      ServiceProvider.reportSdkCaughtException(e);
    }
  }

  /**
   * Shared send path: isError picks the category and both levels. True gives ad_client_error_log,
   * report level 0.01 and huidu level 1.0; false gives ad_client_apm_log, 0.0001 and 0.01. KCUtils
   * derives the business type from the template.
   */
  private static void report(AdTemplate adTemplate, boolean isError, BaseKCReportMsg msg) {
    KCLogReporter.reportIfNeed(KCReportItem.obtain()
            .setCategory(isError ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log)
            .setReportLevel(isError ? 0.01 : 0.0001)
            .setHuiduReportLevel(isError ? 1.0 : 0.01)
            .setBusinessType(KCUtils.adStyleToBusinessType(adTemplate))
            .setEventId("xifan_ad_sdk_adlog_performance")
            .setReportMsg(msg)
    );
  }

  /**
   * Shorthand for the non-error path.
   */
  private static void report(AdTemplate adTemplate, BaseKCReportMsg msg) {
    report(adTemplate, false, msg);
  }
}
