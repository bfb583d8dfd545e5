/*
 * Reports the lifecycle of an ad's APK to KCLogReporter under the event id
 * ad_sdk_download_performance: download start, pause, resume, cancel, finish and errors, then
 * install and uninstall. Each public method builds a new ApkDownloadMonitorMsg, whose
 * setAdTemplate also copies download and app details out of the template. The message then goes to
 * a private report overload that picks category and level from an error flag. Install and
 * uninstall methods also read flags on the template to record how and from where the APK was
 * installed. Nothing here catches exceptions, so a failure while building or sending the message
 * propagates to the caller.
 */
package com.kwai.theater.framework.core.commercial.apk;

import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.commercial.KCUtils;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.response.model.AdTemplate;

public class ApkDownloadMonitor {

  public static void reportDownloadStart(AdTemplate adTemplate) {
    report(adTemplate, ApkDownloadMonitorMsg.obtain()
            .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_START)
            .setAdTemplate(adTemplate)
    );
  }

  public static void reportDownloadFinish(AdTemplate adTemplate, long downloadTime) {
    report(adTemplate, ApkDownloadMonitorMsg.obtain()
            .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_FINISH)
            .setDownloadTime(downloadTime)
            .setAdTemplate(adTemplate)
    );
  }

  public static void reportDownloadPause(AdTemplate adTemplate) {
    report(adTemplate, ApkDownloadMonitorMsg.obtain()
            .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_PAUSE)
            .setAdTemplate(adTemplate)
    );
  }


  public static void reportDownloadResume(AdTemplate adTemplate) {
    report(adTemplate, ApkDownloadMonitorMsg.obtain()
            .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_RESUME)
            .setAdTemplate(adTemplate)
    );
  }

  public static void reportDownloadCanceled(AdTemplate adTemplate) {
    report(adTemplate, ApkDownloadMonitorMsg.obtain()
            .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_CANCEL)
            .setAdTemplate(adTemplate)
    );
  }

  public static void reportDownloadError(AdTemplate adTemplate, int errorCode, String errorMsg) {
    report(adTemplate, true, ApkDownloadMonitorMsg.obtain()
            .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_ERROR)
            .setAdTemplate(adTemplate)
            .setErrorCode(errorCode)
            .setErrorMsg(errorMsg)
    );
  }

  /**
   * Low storage has no status of its own: it is logged as a DOWNLOAD_ERROR with code 100002 and an
   * empty message, so it takes the error path.
   */
  public static void reportDownloadLowStorage(AdTemplate adTemplate) {
    reportDownloadError(adTemplate, 100002, "");
  }

  /**
   * mInstallApkFormUser chooses the install type: true gives USER_CLICK (1), false gives
   * AUTO_INSTALL (2). The field is read directly, so a null template throws here.
   */
  public static void reportInstallApkStart(AdTemplate adTemplate) {
    report(adTemplate, ApkDownloadMonitorMsg.obtain()
            .setStatus(ApkDownloadMonitorMsg.Status.INSTALL_START)
            .setApkInstallType(adTemplate.mInstallApkFormUser ? ApkDownloadMonitorMsg.InstallType.USER_CLICK : ApkDownloadMonitorMsg.InstallType.AUTO_INSTALL)
            .setAdTemplate(adTemplate)
    );
  }

  public static void reportInstallApkFinish(AdTemplate adTemplate) {
    // Source defaults to OTHER, and the SDK-download flag wins over the app-store flag. With both
    // set the source is FORM_SDK_DOWNLOAD (1); with only mClickOpenAppStore it is FORM_APPSTORE
    // (2).
    @ApkDownloadMonitorMsg.InstallSource int apkInstallSource = ApkDownloadMonitorMsg.InstallSource.OTHER;
    if (adTemplate.mInstallApkFromSDK) {
      apkInstallSource = ApkDownloadMonitorMsg.InstallSource.FORM_SDK_DOWNLOAD;
    } else if (adTemplate.mClickOpenAppStore) {
      apkInstallSource = ApkDownloadMonitorMsg.InstallSource.FORM_APPSTORE;
    }
    report(adTemplate, ApkDownloadMonitorMsg.obtain()
            .setStatus(ApkDownloadMonitorMsg.Status.INSTALL_FINISH)
            .setApkInstallType(adTemplate.mInstallApkFormUser ? ApkDownloadMonitorMsg.InstallType.USER_CLICK : ApkDownloadMonitorMsg.InstallType.AUTO_INSTALL)
            .setApkInstallSource(apkInstallSource)
            .setAdTemplate(adTemplate)
    );
  }

  public static void reportInstallApkError(AdTemplate adTemplate, int errorCode, String errorMsg) {
    report(adTemplate, true, ApkDownloadMonitorMsg.obtain()
            .setStatus(ApkDownloadMonitorMsg.Status.INSTALL_ERROR)
            .setApkInstallType(adTemplate.mInstallApkFormUser ? ApkDownloadMonitorMsg.InstallType.USER_CLICK : ApkDownloadMonitorMsg.InstallType.AUTO_INSTALL)
            .setAdTemplate(adTemplate)
            .setErrorCode(errorCode)
            .setErrorMsg(errorMsg)
    );
  }

  /**
   * Uninstall reuses the source rule from install finish but records no install type, so
   * apkInstallType stays at its default 0.
   */
  public static void reportUnInstallApkFinish(AdTemplate adTemplate) {
    @ApkDownloadMonitorMsg.InstallSource int apkInstallSource = ApkDownloadMonitorMsg.InstallSource.OTHER;
    if (adTemplate.mInstallApkFromSDK) {
      apkInstallSource = ApkDownloadMonitorMsg.InstallSource.FORM_SDK_DOWNLOAD;
    } else if (adTemplate.mClickOpenAppStore) {
      apkInstallSource = ApkDownloadMonitorMsg.InstallSource.FORM_APPSTORE;
    }
    report(adTemplate, ApkDownloadMonitorMsg.obtain()
            .setStatus(ApkDownloadMonitorMsg.Status.UNINSTALL_FINISH)
            .setApkInstallSource(apkInstallSource)
            .setAdTemplate(adTemplate)
    );
  }

  /**
   * isError true sends to ad_client_error_log with report level 1.0; false sends to
   * ad_client_apm_log with 0.1. No huidu level is set on this path.
   */
  private static void report(AdTemplate adTemplate, boolean isError, BaseKCReportMsg msg) {
    KCLogReporter.reportIfNeed(KCReportItem.obtain()
            .setCategory(isError ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log)
            .setReportLevel(isError ? 1.0 : 0.1)
            .setBusinessType(KCUtils.adStyleToBusinessType(adTemplate))
            .setEventId("ad_sdk_download_performance")
            .setReportMsg(msg)
    );
  }

  private static void report(AdTemplate adTemplate, BaseKCReportMsg msg) {
    report(adTemplate, false, msg);
  }
}
