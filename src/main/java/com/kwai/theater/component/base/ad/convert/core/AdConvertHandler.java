/*
 * Routes an ad click to one conversion path and reports it. convert reads builder.offsetX to pick
 * a path: an H5 page, a deep link, an installed app, a small app, a download handled by the
 * builder's download info, or, by default, a chain that tries a login-gated merchant page, deep
 * link, small app, H5 page and download in turn until one takes the ad. The H5, deep link, app,
 * small app and login paths call notifyConvert, which logs a click event, calls the builder's
 * callback and fans out to ConvertListenerManager. When login fails, the login path can re-enter
 * convert with dialog mode on. The log methods send analytics events for the login path from the
 * same ad fields, each catching its own failures.
 */
package com.kwai.theater.component.base.ad.convert.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.api.log.LogParamsBuilder;
import com.kwai.theater.api.log.LogReporter;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.LoginErrorCode;
import com.kwai.theater.component.api.login.LoginResultListener;
import com.kwai.theater.component.api.web.WebApi;
import com.kwai.theater.component.base.ad.convert.dp.DeepLinkHelper;
import com.kwai.theater.component.base.ad.convert.small.SmallAppConverter;
import com.kwai.theater.component.base.ad.convert.web.AdWebViewData;
import com.kwai.theater.component.base.ad.convert.web.AdWebViewLauncher;
import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.convert.ConvertReportMsg;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycle;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.utility.ThreadUtils;

import java.util.UUID;

public class AdConvertHandler {

    /**
     * Called from the login success callbacks; it only records AD_CONVERT_SUCCESS, and the caller
     * opens the page itself.
     */
    public static void onConvertSuccess(String h5Url, ConvertBuilder builder) {
        logConvertSuccess(h5Url, builder);
    }

    /**
     * Called from the login failure callbacks before the builder is switched to dialog mode, so
     * the logged disableMerchantPage still holds the value the attempt began with.
     */
    public static void onLoginFailed(
            LoginErrorCode loginErrorCode, String h5Url, ConvertBuilder builder) {
        logLoginFailed(loginErrorCode, h5Url, builder);
    }

    /**
     * For offsetX 6 the builder's appName is used as the URL to open; every other type takes the
     * deep link from the ad info. So convert's case 6 and the deep-link steps of case 2 and the
     * default chain open different URLs through the same tryConvertDp.
     */
    public static String getConvertUrl(ConvertBuilder builder) {
        return builder.offsetX == 6
                ? builder.appName
                : AdInfoHelper.getDeeplinkUrl(builder.adInfo);
    }

    public static boolean tryOpenH5Page(ConvertBuilder builder) {
        String h5Url = AdInfoHelper.getH5Url(builder.adInfo);
        // A URL is rejected if it is empty or ThreadUtils reports it as not a network URL; then a
        // status-1 report carrying the matching message is sent and false is returned without
        // opening anything, and a failure while reporting still ends in false.
        boolean isUrlInvalid = ThreadUtils.isNotNetworkUrl(h5Url);
        if (isUrlInvalid || TextUtils.isEmpty(h5Url)) {
            try {
                String msg = TextUtils.isEmpty(h5Url) ? "h5Url is empty" : "h5Url is not network url";
                CommercialReporter.report(ConvertReportMsg.create()
                        .setUrl(h5Url)
                        .setStatus(1)
                        .setLlsid(AdInfoHelper.getLlsid(builder.adInfo))
                        .setCreativeId(AdInfoHelper.getCreativeId(builder.adInfo))
                        .setErrorMsg(msg));
            } catch (Throwable throwable) {
                Logger2.printStackTrace(throwable);
            }
            return false;
        }
        // Rule 13 is notified before launching, so the click log, callback and listeners are
        // already triggered even if the web view launch throws.
        notifyConvert(builder, 13);
        AdWebViewLauncher.launch(
                builder.context,
                AdWebViewData.obtain()
                        .setAd(builder.adInfo)
                        .setPageUrl(h5Url)
                        .setPageTitle(AdInfoHelper.getViewDetailText()));
        return true;
    }

    /**
     * Only a handleDeepLink result of 1 counts as converted and triggers notifyConvert with rule
     * 3; any other result is passed back unchanged for the caller to act on.
     */
    public static int tryConvertDp(ConvertBuilder builder) {
        int result =
                DeepLinkHelper.handleDeepLink(builder, getConvertUrl(builder));
        if (result == 1) {
            notifyConvert(builder, 3);
        }
        return result;
    }

    /**
     * Hands the whole decision to the download info the builder holds or creates and returns its
     * code as convert's result; no notifyConvert happens here.
     */
    public static int delegateConvert(ConvertBuilder builder) {
        return builder.getOrCreateDownloadInfo().convert(builder);
    }

    // Requires login first, then opens the merchant page inside the app.
    public static int tryConvertWithLogin(final ConvertBuilder builder) {
        final String h5Url = builder.adInfo.adConversionInfo.h5Url;
        // Returns 0 unless a merchant loop is possible, letting convert's default chain move on to
        // the deep link step.
        if (!shouldLoopTransaction(builder)) {
            return 0;
        }
        // Notify and start logging happen before the URL is checked, so an empty URL still
        // produces a click log, AD_CONVERT_START and then AD_CONVERT_PARAMS_CHECK_FAILED, and
        // returns -1.
        notifyConvert(builder, 13);
        logConvertStart(builder, h5Url);
        if (TextUtils.isEmpty(h5Url)) {
            logParamsCheckFailed(builder, h5Url);
            return -1;
        }
        logConvertPerform(builder, h5Url);
        LoginComponent service = ComponentManager.getComponent(LoginComponent.class);
        // When no login component is registered, nothing more happens and 1 is returned.
        if (service != null) {
            final Activity activity = ActivityLifecycle.getInstance().getCurrentActivity();
            // Login needs a current activity; without one, -1 is returned after AD_CONVERT_PERFORM
            // has already been logged.
            if (activity == null) {
                return -1;
            }
            // quickLogin is used unless both config switches are on, in which case
            // loginWithCallback is used instead.
            if (!SdkConfigManager.getBooleanConfig(ConfigList.adTransactionLoopNew)
                    || !SdkConfigManager.getBooleanConfig(ConfigList.adInnerLoopOpt)) {
                service.quickLogin(
                        activity,
                        new LoginResultListener() {
                            @Override
                            public void onFailure(LoginErrorCode loginErrorCode) {
                                AdConvertHandler.onLoginFailed(loginErrorCode, h5Url, builder);
                                // Setting enableDialog makes shouldLoopTransaction false, so the
                                // convert call below cannot come back into this login step and,
                                // for the default type, falls through to deep link, small app, H5
                                // or download.
                                builder.setEnableDialog(true);
                                builder.setAutoDownload(false);
                                AdConvertHandler.convert(builder);
                            }

                            @Override
                            public void onSuccess() {
                                AdConvertHandler.onConvertSuccess(h5Url, builder);
                                // The merchant page opens only when the current activity is a
                                // FragmentActivity; otherwise the success event is logged and no
                                // page is shown.
                                if (activity instanceof FragmentActivity) {
                                    ((WebApi) ComponentManager.getComponent(WebApi.class))
                                            .openKwaiWebPage(
                                                    (FragmentActivity) activity,
                                                    YodaWebParam.obtain()
                                                            .setUrl(h5Url)
                                                            .setOpenMerchant(true));
                                }
                            }
                        });
            } else {
                service.loginWithCallback(
                        activity,
                        new LoginResultListener() {
                            @Override
                            public void onFailure(LoginErrorCode loginErrorCode) {
                                AdConvertHandler.onLoginFailed(loginErrorCode, h5Url, builder);
                                builder.setEnableDialog(true);
                                builder.setAutoDownload(false);
                                // In this branch the fallback convert runs only for
                                // SERVER_DEGRADED; other login errors end after logging and the
                                // flag changes.
                                if (loginErrorCode == LoginErrorCode.SERVER_DEGRADED) {
                                    AdConvertHandler.convert(builder);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                AdConvertHandler.onConvertSuccess(h5Url, builder);
                                if (activity instanceof FragmentActivity) {
                                    ((WebApi) ComponentManager.getComponent(WebApi.class))
                                            .openKwaiWebPage(
                                                    (FragmentActivity) activity,
                                                    YodaWebParam.obtain()
                                                            .setUrl(h5Url)
                                                            .setOpenMerchant(true));
                                }
                            }
                        });
            }
        }
        // 1 is returned once login has been requested, independent of what the login callbacks
        // later report.
        return 1;
    }

    /**
     * Same contract as tryConvertDp: only a result of 1 triggers notifyConvert with rule 3.
     */
    public static int trySmallConvert(ConvertBuilder builder) {
        int result = SmallAppConverter.tryLaunch(builder);
        if (result == 1) {
            notifyConvert(builder, 3);
        }
        return result;
    }

    // Returns the code of the convert path taken, 0 if none handled the ad.
    public static int convert(ConvertBuilder builder) {
        try {
            // offsetX selects the path. For example, offsetX 2 with a deep link result other than
            // 1 tries launching the installed app, and convert returns tryConvertApp's 6 whether
            // or not the app opened.
            switch (builder.offsetX) {
                case 1:
                    {
                        // Returns 14 whatever tryOpenH5Page reports.
                        tryOpenH5Page(builder);
                        return 14;
                    }
                case 2:
                    {
                        if (tryConvertDp(builder) == 1) {
                            return 13;
                        }
                        return tryConvertApp(builder);
                    }
                case 3:
                case 4:
                    return delegateConvert(builder);
                case 5:
                    if (trySmallConvert(builder) == 1) {
                        return 12;
                    }
                    // A small app that does not launch leaves the switch and reaches the final
                    // return 0.
                    break;
                case 6:
                    if (tryConvertDp(builder) == 1) {
                        return 13;
                    }
                    break;
                // Order matters: each step runs only if the earlier ones did not take the ad, and
                // download comes last and only for downloadable ads. Example: no loop possible
                // gives 0, deep link returns 2, small app is not 1, and a valid H5 URL then yields
                // 14.
                default:
                    if (tryConvertWithLogin(builder) == 1) {
                        return 21;
                    }
                    if (tryConvertDp(builder) == 1) {
                        return 13;
                    }
                    if (trySmallConvert(builder) == 1) {
                        return 12;
                    }
                    if (tryOpenH5Page(builder)) {
                        return 14;
                    }
                    if (AdInfoHelper.isDownloadable(builder.adInfo)) {
                        return delegateConvert(builder);
                    }
                    break;
            }
        } catch (Throwable e) {
            // Any throwable from a path is reported and convert returns 0, as if nothing had
            // handled the ad.
            ServiceProvider.reportError(e);
        }
        return 0;
    }

    public static boolean shouldLoopTransaction(@NonNull ConvertBuilder builder) {
        try {
            // True only when the builder is not in dialog mode, a web page is currently open, the
            // ad exists and its sceneType is 1. A missing WebApi component or missing style info
            // throws inside the expression and yields false.
            return !builder.enableDialog
                    && ComponentManager.getComponent(WebApi.class)
                    .isWebPageOpen()
                    && builder.adInfo != null
                    && builder.adInfo.xifanStyleInfo.sceneType == 1;
        } catch (Throwable throwable) {
            Logger2.logThrowable(throwable);
            return false;
        }
    }

    /**
     * ruleId tags the click log. A click event is logged only when autoDownload is set, as a
     * confirmed click if hasConfirm is set and a plain click otherwise, with a null or empty
     * sourceTag sent as an empty string. The builder callback and the registered listeners are
     * notified in every case.
     */
    public static void notifyConvert(ConvertBuilder builder, int ruleId) {
        if (builder.autoDownload) {
            if (builder.hasConfirm) {
                AdLogReporter.report(
                        AdLogBuilder.ofConfirmedClick(builder.adInfo)
                                .setOffsetY(builder.offsetY)
                                .setPackageName(builder.packageName)
                                .setDownloadUrl(builder.downloadUrl)
                                .setRetryCount(builder.retryCount)
                                .setReportTag(builder.reportTag)
                                .setRuleId(ruleId)
                                .setParams(
                                        AdLogParamsBuilder.create()
                                                .setSourceTag(
                                                        !TextUtils.isEmpty(builder.sourceTag)
                                                                ? builder.sourceTag
                                                                : "")
                                                .build()));
            } else {
                AdLogReporter.report(
                        AdLogBuilder.ofClick(builder.adInfo)
                                .setOffsetY(builder.offsetY)
                                .setPackageName(builder.packageName)
                                .setDownloadUrl(builder.downloadUrl)
                                .setRetryCount(builder.retryCount)
                                .setReportTag(builder.reportTag)
                                .setRuleId(ruleId)
                                .setParams(
                                        AdLogParamsBuilder.create()
                                                .setSourceTag(
                                                        !TextUtils.isEmpty(builder.sourceTag)
                                                                ? builder.sourceTag
                                                                : "")
                                                .build()));
            }
        }
        if (builder.callback != null) {
            builder.callback.onConvert(builder.adInfo);
        }
        ConvertListenerManager.getInstance().notifyListeners(builder);
    }

    public static int tryConvertApp(ConvertBuilder builder) {
        // Launches the app by package name; only on success are rule 5 notified and action 38
        // logged, and 6 is returned either way.
        if (ApkInstaller.launchApp(builder.context, AdInfoHelper.getAppPackageName(builder.adInfo))) {
            notifyConvert(builder, 5);
            AdLogReporter.report(AdLogBuilder.ofAction(builder.adInfo, 38));
        }
        return 6;
    }

    public static void logLoginFailed(
            LoginErrorCode errorCode, String h5Url, ConvertBuilder builder) {
        try {
            // The WebApi component is looked up twice; a null component gives false rather than an
            // exception.
            boolean supportLoop =
                    ComponentManager.getComponent(WebApi.class) != null
                            && ComponentManager.getComponent(WebApi.class).isWebPageOpen();
            // Adds the login error code and message, plus is_error_log, on top of the field set
            // shared with the other log methods; a missing adInfo part throws here and the catch
            // drops the event.
            LogParamsBuilder params =
                    LogParamsBuilder.create()
                            .put("h5Url", h5Url)
                            .put("creativeId", builder.adInfo.adBaseInfo.creativeId)
                            .put("pos_id", builder.adInfo.adBaseInfo.posId)
                            .put("sceneType", builder.adInfo.xifanStyleInfo.sceneType)
                            .put("merchant_version", "1.1.0")
                            .put("error_code", errorCode.code)
                            .put("error_msg", errorCode.message);
            LogReporter.report(
                    "AD_CONVERT_FAILED",
                    params.put("supportAdTransactionLoop", supportLoop)
                            .put("is_error_log", Boolean.TRUE)
                            .put("disableMerchantPage", builder.enableDialog)
                            .build());
        } catch (Throwable e) {
            Logger2.printStackTrace(e);
        }
    }

    public static void logParamsCheckFailed(ConvertBuilder builder, String h5Url) {
        // Unlike logLoginFailed, failures here are dropped without printing a stack trace.
        try {
            boolean supportLoop =
                    ComponentManager.getComponent(WebApi.class) != null
                            && ComponentManager.getComponent(WebApi.class).isWebPageOpen();
            LogParamsBuilder params =
                    LogParamsBuilder.create()
                            .put("h5Url", h5Url)
                            .put("creativeId", builder.adInfo.adBaseInfo.creativeId)
                            .put("pos_id", builder.adInfo.adBaseInfo.posId)
                            .put("sceneType", builder.adInfo.xifanStyleInfo.sceneType)
                            .put("merchant_version", "1.1.0");
            LogReporter.report(
                    "AD_CONVERT_PARAMS_CHECK_FAILED",
                    params.put("supportAdTransactionLoop", supportLoop)
                            .put("disableMerchantPage", builder.enableDialog)
                            .build());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Logged after the URL check passes and before the login component is looked up.
     */
    public static void logConvertPerform(ConvertBuilder builder, String h5Url) {
        try {
            boolean supportLoop =
                    ComponentManager.getComponent(WebApi.class) != null
                            && ComponentManager.getComponent(WebApi.class).isWebPageOpen();
            LogParamsBuilder params =
                    LogParamsBuilder.create()
                            .put("h5Url", h5Url)
                            .put("creativeId", builder.adInfo.adBaseInfo.creativeId)
                            .put("pos_id", builder.adInfo.adBaseInfo.posId)
                            .put("sceneType", builder.adInfo.xifanStyleInfo.sceneType)
                            .put("merchant_version", "1.1.0");
            LogReporter.report(
                    "AD_CONVERT_PERFORM",
                    params.put("supportAdTransactionLoop", supportLoop)
                            .put("disableMerchantPage", builder.enableDialog)
                            .build());
        } catch (Throwable e) {
            Logger2.printStackTrace(e);
        }
    }

    public static void logConvertStart(ConvertBuilder builder, String h5Url) {
        try {
            // Each convert attempt starts a new log session.
            LogReporter.sessionId = UUID.randomUUID().toString();
            // The session id is replaced before any field is read, so it stays set even if
            // building the params throws.
            boolean supportLoop =
                    ComponentManager.getComponent(WebApi.class) != null
                            && ComponentManager.getComponent(WebApi.class).isWebPageOpen();
            LogParamsBuilder params =
                    LogParamsBuilder.create()
                            .put("h5Url", h5Url)
                            .put("creativeId", builder.adInfo.adBaseInfo.creativeId)
                            .put("pos_id", builder.adInfo.adBaseInfo.posId)
                            .put("sceneType", builder.adInfo.xifanStyleInfo.sceneType)
                            .put("merchant_version", "1.1.0");
            LogReporter.report(
                    "AD_CONVERT_START",
                    params.put("supportAdTransactionLoop", supportLoop)
                            .put("disableMerchantPage", builder.enableDialog)
                            .build());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same fields as logConvertPerform under AD_CONVERT_SUCCESS, reached from onConvertSuccess
     * after a successful login.
     */
    public static void logConvertSuccess(String h5Url, ConvertBuilder builder) {
        try {
            boolean supportLoop =
                    ComponentManager.getComponent(WebApi.class) != null
                            && ComponentManager.getComponent(WebApi.class).isWebPageOpen();
            LogParamsBuilder params =
                    LogParamsBuilder.create()
                            .put("h5Url", h5Url)
                            .put("creativeId", builder.adInfo.adBaseInfo.creativeId)
                            .put("pos_id", builder.adInfo.adBaseInfo.posId)
                            .put("sceneType", builder.adInfo.xifanStyleInfo.sceneType)
                            .put("merchant_version", "1.1.0");
            LogReporter.report(
                    "AD_CONVERT_SUCCESS",
                    params.put("supportAdTransactionLoop", supportLoop)
                            .put("disableMerchantPage", builder.enableDialog)
                            .build());
        } catch (Throwable e) {
            Logger2.printStackTrace(e);
        }
    }
}
