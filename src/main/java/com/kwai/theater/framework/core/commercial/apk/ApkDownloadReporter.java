/*
 * Reports the stages of an APK's life as monitoring events, from download start, pause, resume,
 * finish, cancel or error through install start, finish or error to uninstall. Each method builds
 * an ApkDownloadMonitorMsg with a status and the ad template and sends it under the event name
 * "ad_sdk_download_performance". Install events also read flags on AdTemplate to record how the
 * install was started and where it came from. None of these methods catch exceptions, so failures
 * in building or reporting reach the caller.
 */
package com.kwai.theater.framework.core.commercial.apk;

import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.CommercialLogBuilder;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.CommercialTemplateHelper;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

public class ApkDownloadReporter {
    public static void sendLog(AdTemplate adTemplate, CommercialBaseInfo baseInfo) {
        sendMonitorLog(adTemplate, false, baseInfo);
    }

    /**
     * An error log goes to ad_client_error_log at sample rate 1.0. Any other log goes to
     * ad_client_apm_log at 0.1. Unlike the other reporters, it sets no secondary sample rate.
     */
    public static void sendMonitorLog(AdTemplate adTemplate, boolean isErrorLog, CommercialBaseInfo baseInfo) {
        CommercialLogBuilder builder = CommercialLogBuilder.create();
        CommercialReporter.report(
                builder.
                        setCategory(isErrorLog ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log).
                        setSampleRate(isErrorLog ? 1.0 : 0.1).
                        setTemplateInfo(CommercialTemplateHelper.getTemplateInfo(adTemplate)).
                        setEventName("ad_sdk_download_performance").
                        setMessage(baseInfo));
    }

    /**
     * A plain status event. Pause, resume and cancel below follow the same pattern and differ only
     * in the status.
     */
    public static void reportDownloadStart(AdTemplate adTemplate) {
        sendLog(adTemplate,
                ApkDownloadMonitorMsg
                        .create()
                        .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_START)
                        .setAdTemplate(adTemplate));
    }

    public static void reportDownloadPause(AdTemplate adTemplate) {
        sendLog(adTemplate,
                ApkDownloadMonitorMsg
                        .create()
                        .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_PAUSE)
                        .setAdTemplate(adTemplate));
    }

    public static void reportDownloadResume(AdTemplate adTemplate) {
        sendLog(adTemplate,
                ApkDownloadMonitorMsg
                        .create()
                        .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_RESUME)
                        .setAdTemplate(adTemplate));
    }

    /**
     * The only download event that carries a duration. The caller supplies elapsedTime as is; it
     * is not checked or converted here.
     */
    public static void reportDownloadFinish(AdTemplate adTemplate, long elapsedTime) {
        sendLog(adTemplate,
                ApkDownloadMonitorMsg
                        .create()
                        .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_FINISH)
                        .setElapsedTime(elapsedTime)
                        .setAdTemplate(adTemplate));
    }

    public static void reportDownloadCancel(AdTemplate adTemplate) {
        sendLog(adTemplate,
                ApkDownloadMonitorMsg
                        .create()
                        .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_CANCEL)
                        .setAdTemplate(adTemplate));
    }

    /**
     * Download and install errors are the only events here sent with isErrorLog true, so they take
     * the error category at sample rate 1.0.
     */
    public static void reportDownloadError(AdTemplate adTemplate, int errorCode, String errorMsg) {
        sendMonitorLog(adTemplate, true,
                ApkDownloadMonitorMsg
                        .create()
                        .setStatus(ApkDownloadMonitorMsg.Status.DOWNLOAD_ERROR)
                        .setAdTemplate(adTemplate)
                        .setErrorCode(errorCode)
                        .setErrorMsg(errorMsg));
    }

    /**
     * Sends a download error with the fixed code 100002 and an empty message, for callers that
     * have no code of their own.
     */
    public static void reportDownloadUnknownError(AdTemplate adTemplate) {
        reportDownloadError(adTemplate, 100002, "");
    }

    /**
     * The install type comes from adTemplate.mInstallApkFormUser: true gives USER_CLICK, false
     * gives AUTO_INSTALL. The field is read directly, so adTemplate must not be null.
     */
    public static void reportInstallStart(AdTemplate adTemplate) {
        sendLog(adTemplate,
                ApkDownloadMonitorMsg
                        .create()
                        .setStatus(ApkDownloadMonitorMsg.Status.INSTALL_START)
                        .setInstallType(adTemplate.mInstallApkFormUser
                                ? ApkDownloadMonitorMsg.InstallType.USER_CLICK
                                : ApkDownloadMonitorMsg.InstallType.AUTO_INSTALL)
                        .setAdTemplate(adTemplate));
    }

    public static void reportInstallFinish(AdTemplate adTemplate) {
        // The SDK-download flag is checked first. If both mInstallApkFromSDK and
        // mClickOpenAppStore are true, the source is FORM_SDK_DOWNLOAD. Only the app-store flag
        // gives FORM_APPSTORE, and neither gives OTHER.
        int installSource = adTemplate.mInstallApkFromSDK
                ? ApkDownloadMonitorMsg.InstallSource.FORM_SDK_DOWNLOAD
                : adTemplate.mClickOpenAppStore
                ? ApkDownloadMonitorMsg.InstallSource.FORM_APPSTORE
                : ApkDownloadMonitorMsg.InstallSource.OTHER;
        sendLog(adTemplate,
                ApkDownloadMonitorMsg
                        .create()
                        .setStatus(ApkDownloadMonitorMsg.Status.INSTALL_FINISH)
                        .setInstallType(adTemplate.mInstallApkFormUser
                                ? ApkDownloadMonitorMsg.InstallType.USER_CLICK
                                : ApkDownloadMonitorMsg.InstallType.AUTO_INSTALL)
                        .setInstallSource(installSource)
                        .setAdTemplate(adTemplate));
    }

    public static void reportInstallError(AdTemplate adTemplate, int errorCode, String errorMsg) {
        sendMonitorLog(adTemplate, true,
                ApkDownloadMonitorMsg
                        .create()
                        .setStatus(ApkDownloadMonitorMsg.Status.INSTALL_ERROR)
                        .setInstallType(adTemplate.mInstallApkFormUser
                                ? ApkDownloadMonitorMsg.InstallType.USER_CLICK
                                : ApkDownloadMonitorMsg.InstallType.AUTO_INSTALL)
                        .setAdTemplate(adTemplate)
                        .setErrorCode(errorCode)
                        .setErrorMsg(errorMsg));
    }

    /**
     * Works out the install source the same way reportInstallFinish does, but records no install
     * type.
     */
    public static void reportUninstallFinish(AdTemplate adTemplate) {
        int installSource = adTemplate.mInstallApkFromSDK
                ? ApkDownloadMonitorMsg.InstallSource.FORM_SDK_DOWNLOAD
                : adTemplate.mClickOpenAppStore
                ? ApkDownloadMonitorMsg.InstallSource.FORM_APPSTORE
                : ApkDownloadMonitorMsg.InstallSource.OTHER;
        sendLog(adTemplate,
                ApkDownloadMonitorMsg
                        .create()
                        .setStatus(ApkDownloadMonitorMsg.Status.UNINSTALL_FINISH)
                        .setInstallSource(installSource)
                        .setAdTemplate(adTemplate));
    }
}
