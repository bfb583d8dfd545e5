/*
 * Routes an ad click to one conversion target (H5 landing page, deeplink, installed app, APK
 * download, mini program, live room, or a merchant page behind login) and returns a code naming
 * the target taken. handlerAdClick selects targets from AdConvertConfig.localConvertType. For any
 * unmatched type, it tries them in a fixed priority order until one reports success. A target that
 * succeeds calls notifyAdClick, which may log an item click and then informs the config's listener
 * and the global listener. The merchant path reports its stages to MerchantReportManager. On an
 * auth error it disables itself on the shared config and re-enters handlerAdClick. Each method
 * first asks PatchProxy for a replacement result and returns that instead when one is supplied.
 */
package com.kwai.theater.component.base.ad.convert.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.api.log.MerchantMonitor;
import com.kwai.theater.api.log.MerchantReportManager;
import com.kwai.theater.component.api.liveAd.LiveAdComponent;
import com.kwai.theater.component.api.login.AuthErrorCode;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.MerchantAuthStateCallBack;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.base.ad.convert.dp.AdDeepLinkHelper;
import com.kwai.theater.component.base.ad.convert.small.AdSmallAppHelper;
import com.kwai.theater.component.base.ad.convert.web.AdWebViewActivity;
import com.kwai.theater.component.base.ad.convert.web.AdWebViewData;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.response.model.LiveDetailInfo;
import com.kwai.theater.component.model.response.model.LiveExtAdInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.convert.AdConvertMonitorMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.utility.Utils;

import java.util.UUID;

public class AdConvertHelper {
    private static final String TAG = "AdConvertHelper";

    /**
     * Result codes are 14 for H5, 13 for deeplink, 12 for mini program, 21 for merchant, 22 for
     * live, 6 from openApp, and the download helper's own code for downloads. It returns 0 when
     * nothing applied or a Throwable was caught. For example, type 2 with a deeplink result of 0
     * falls through to openApp and returns 6. In the default chain, a merchant result of 0 or -1
     * both move on to the deeplink attempt.
     */
    public static int handlerAdClick(AdConvertConfig convertConfig) {
        // PatchProxyResult.class is the sentinel for "not patched"; any other object is the
        // patched return value and replaces this method's work.
        Object result = PatchProxy.applyOneRefs(convertConfig, null, AdConvertHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        try {
            switch (convertConfig.localConvertType) {
                case 1:
                    if (gotoAdWebH5(convertConfig)) {
                        return 14;
                    }
                    return 0;
                case 2:
                    // Type 2 tries the deeplink first and, if it does not return exactly 1, opens
                    // the installed app by package name instead.
                    if (gotoDeeplink(convertConfig) == 1) {
                        return 13;
                    }
                    return openApp(convertConfig);
                case 3:
                // Types 3 and 4 share the download path and return whatever the download helper
                // returns.
                case 4:
                    return gotoDownloadApk(convertConfig);
                case 5:
                    if (gotoSmallApp(convertConfig) == 1) {
                        return 12;
                    }
                    return 0;
                case 6:
                    // Type 6 makes getDeeplinkUrl use the config's own deeplinkUrl instead of the
                    // one in the ad info.
                    if (gotoDeeplink(convertConfig) == 1) {
                        return 13;
                    }
                    return 0;
                default:
                    // No explicit convert type: try each target in order of priority
                    if (gotoLiveInner(convertConfig)) {
                        return 22;
                    }
                    if (gotoMerchantPage(convertConfig) == 1) {
                        return 21;
                    }
                    if (gotoDeeplink(convertConfig) == 1) {
                        return 13;
                    }
                    if (gotoSmallApp(convertConfig) == 1) {
                        return 12;
                    }
                    if (gotoAdWebH5(convertConfig)) {
                        return 14;
                    }
                    // Download is tried last and only for download-app ads. Otherwise the switch
                    // breaks and 0 is returned.
                    if (AdInfo2Helper.isDownloadApp(convertConfig.adInfo)) {
                        return gotoDownloadApk(convertConfig);
                    }
                    break;
            }
        } catch (Throwable th) {
            // A failure in any target is reported and swallowed, so the caller gets 0 rather than
            // an exception.
            ServiceProvider.reportSdkCaughtException(th);
        }
        return 0;
    }

    /**
     * Returns 6 whether or not the app opened. The click (action 5) is notified and action type 38
     * is reported only when PackageUtil.openApp succeeds.
     */
    private static int openApp(AdConvertConfig convertConfig) {
        Object result = PatchProxy.applyOneRefs(convertConfig, null, AdConvertHelper.class, "15");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        final String appPackageName = AdInfo2Helper.getAppPackageName(convertConfig.adInfo);
        Logger.d(TAG, "[AdMessage]openApp 直接打开app " + AdInfo2Helper.getAdMessage(convertConfig.adInfo) + " appPackageName: " + appPackageName);
        if (PackageUtil.openApp(convertConfig.context, appPackageName)) {
            notifyAdClick(convertConfig, 5);
            AdPbReportManager.reportAdlog(AdLogMetaData.obtainActionType(convertConfig.adInfo, 38));
            return 6;
        }
        return 6;
    }

    /**
     * Succeeds only for a non-empty URL that Utils.isNotNetworkUrl does not reject. Otherwise it
     * reports a convert error with status 1 and returns false so the caller can try the next
     * target.
     */
    private static boolean gotoAdWebH5(AdConvertConfig convertConfig) {
        Object result = PatchProxy.applyOneRefs(convertConfig, null, AdConvertHelper.class, "13");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        String h5Url = AdInfo2Helper.getH5Url(convertConfig.adInfo);
        Logger.d(TAG, "[AdMessage]gotoAdWebH5 跳转h5落地页 " + AdInfo2Helper.getAdMessage(convertConfig.adInfo) + " h5Url: " + h5Url);
        if (!Utils.isNotNetworkUrl(h5Url) && !TextUtils.isEmpty(h5Url)) {
            notifyAdClick(convertConfig, 13);
            // The click is notified before the activity launches, so listeners run even if the web
            // page later fails to load.
            AdWebViewActivity.launch(convertConfig.context, AdWebViewData.obtain().setAd(convertConfig.adInfo).setPageUrl(h5Url).setPageTitle(AdInfo2Helper.getLandPageTitle()));
            return true;
        }
        try {
            String errorMsg = "h5Url is not network url";
            // The message distinguishes an empty URL from a non-empty one that is not a network
            // URL.
            if (TextUtils.isEmpty(h5Url)) {
                errorMsg = "h5Url is empty";
            }
            KCLogReporter.reportAdConvertError(AdConvertMonitorMsg.obtain().setUrl(h5Url).setStatus(1).setLlsid(AdInfo2Helper.getLlsid(convertConfig.adInfo)).setCreativeId(AdInfo2Helper.getCreativeId(convertConfig.adInfo)).setErrorMsg(errorMsg));
            return false;
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
            return false;
        }
    }

    /**
     * Delegates entirely to the config's download helper. Its return value passes through
     * handlerAdClick unchanged, and this method notifies no click itself.
     */
    private static int gotoDownloadApk(AdConvertConfig convertConfig) {
        Object result = PatchProxy.applyOneRefs(convertConfig, null, AdConvertHelper.class, "14");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Logger.d(TAG, "[AdMessage]gotoDownloadApk 下载apk " + AdInfo2Helper.getAdMessage(convertConfig.adInfo) + " downloadUrl: " + AdInfo2Helper.getDownloadUrl(convertConfig.adInfo) + " marketUrl: " + AdInfo2Helper.getMarketUrl(convertConfig.adInfo) + " appPackageName: " + AdInfo2Helper.getAppPackageName(convertConfig.adInfo));
        return convertConfig.getAdDownloadHelper().handleDownloadClick(convertConfig);
    }

    /**
     * Applies only when sceneType is 2 and the live component enables the detail page. Otherwise
     * it returns false and the next target is tried.
     */
    private static boolean gotoLiveInner(AdConvertConfig convertConfig) {
        Object result = PatchProxy.applyOneRefs(convertConfig, null, AdConvertHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (convertConfig.adInfo.xifanStyleInfo.sceneType == 2 && ComponentsManager.get(LiveAdComponent.class).isEnableLiveDetail()) {
            // isLiveJump must be set before notifyAdClick below, because it makes notifyAdClick
            // log a live item click instead of a plain one. The flag is never reset on this
            // config.
            convertConfig.isLiveJump = true;
            KwaiAdInfo kwaiAdInfo = convertConfig.adInfo;
            Logger.d(TAG, "[AdMessage]gotoLiveInner " + AdInfo2Helper.getAdMessage(kwaiAdInfo) + " liveStreamId: " + kwaiAdInfo.adLiveInfo.liveStreamIdEncStr + " authorId: " + kwaiAdInfo.adLiveInfo.authorId + " deeplink: " + kwaiAdInfo.adConversionInfo.deeplink);
            LiveDetailInfo liveDetailInfo = LiveDetailInfo.obtain().setLiveStreamId(kwaiAdInfo.adLiveInfo.liveStreamIdEncStr).setAuthorId(String.valueOf(kwaiAdInfo.adLiveInfo.authorId)).setDeeplink(String.valueOf(kwaiAdInfo.adConversionInfo.deeplink)).setPlayInfo(kwaiAdInfo.adLiveInfo.playInfo).setShopItemId(convertConfig.shopItemId).setExtAdInfo(LiveExtAdInfo.obtain().setAdInfo(kwaiAdInfo));
            // The live click is reported to the live component before the generic click
            // notification and before the page opens.
            ComponentsManager.get(LiveAdComponent.class).reportLiveAdClick(kwaiAdInfo, liveDetailInfo);
            notifyAdClick(convertConfig, 3);
            ComponentsManager.get(LiveAdComponent.class).openLiveDetailPage(ActivityContext.getInstance().getCurrentOptimizeActivity(), SlideHomeParam.obtain().setLiveDetailInfo(liveDetailInfo));
            return true;
        }
        return false;
    }

    /**
     * Passes AdDeepLinkHelper's result through unchanged. Only 1 counts as success, and only then
     * is the click notified with action 3.
     */
    private static int gotoDeeplink(AdConvertConfig convertConfig) {
        Object result = PatchProxy.applyOneRefs(convertConfig, null, AdConvertHelper.class, "10");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        String deeplinkUrl = getDeeplinkUrl(convertConfig);
        Logger.d(TAG, "[AdMessage]gotoDeeplink 跳转deeplink " + AdInfo2Helper.getAdMessage(convertConfig.adInfo) + " deeplinkUrl: " + deeplinkUrl);
        int handleDeepLink = AdDeepLinkHelper.handleDeepLink(convertConfig, deeplinkUrl);
        if (handleDeepLink == 1) {
            notifyAdClick(convertConfig, 3);
        }
        return handleDeepLink;
    }

    private static String getDeeplinkUrl(AdConvertConfig convertConfig) {
        Object result = PatchProxy.applyOneRefs(convertConfig, null, AdConvertHelper.class, "11");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Type 6 uses the URL supplied on the config; every other type uses the deeplink stored in
        // the ad info.
        return convertConfig.localConvertType == 6 ? convertConfig.deeplinkUrl : AdInfo2Helper.getDeepLinkUrl(convertConfig.adInfo);
    }

    /**
     * True only when the merchant page is not disabled, the web component supports the transaction
     * loop, adInfo is present and sceneType is 1. Any Throwable while checking yields false.
     */
    private static boolean isSupportMerchantInnerLine(@NonNull AdConvertConfig adConvertConfig) {
        Object result = PatchProxy.applyOneRefs(adConvertConfig, null, AdConvertHelper.class, "9");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        try {
            return !adConvertConfig.disableMerchantPage && ComponentsManager.get(WebComponent.class).supportAdTransactionLoop() && adConvertConfig.adInfo != null && adConvertConfig.adInfo.xifanStyleInfo.sceneType == 1;
        } catch (Throwable th) {
            Logger.printStackTrace(th);
            return false;
        }
    }

    /**
     * Returns 0 when the merchant flow does not apply, and -1 when there is no activity or the URL
     * is empty. It returns 1 once the reports are sent and, when a login component exists, login
     * and auth have been started. The page itself opens later, in onSuccess.
     */
    private static int gotoMerchantPage(final AdConvertConfig convertConfig) {
        Object result = PatchProxy.applyOneRefs(convertConfig, null, AdConvertHelper.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // The URL is read straight from adConversionInfo, not through AdInfo2Helper.getH5Url, and
        // the same value is captured by both callbacks.
        final String h5Url = convertConfig.adInfo.adConversionInfo.h5Url;
        if (!isSupportMerchantInnerLine(convertConfig)) {
            return 0;
        }
        Logger.d(TAG, "[AdMessage]gotoMerchantPage 跳转电商闭环页 " + AdInfo2Helper.getAdMessage(convertConfig.adInfo) + " h5Url: " + h5Url);
        final LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        final Activity currentOptimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        // Without a current activity login cannot start, so -1 is returned before the click is
        // notified or reported, and the next target in the chain handles it.
        if (loginComponent != null && currentOptimizeActivity == null) {
            return -1;
        }
        notifyAdClick(convertConfig, 13);
        // Starting the report replaces MerchantReportManager.sessionId, so this must come before
        // the later merchant reports for the same attempt.
        reportConvertStart(convertConfig, h5Url);
        if (TextUtils.isEmpty(h5Url)) {
            // On an empty URL, the click has already been notified and the start reported. Only a
            // params-check failure is added, and -1 lets handlerAdClick try the next target.
            reportConvertNotFectch(convertConfig, h5Url);
            return -1;
        }
        reportConvertPerform(convertConfig, h5Url);
        if (loginComponent != null) {
            // When both the transaction-loop and inner-loop-opt configs are on, the dialog variant
            // is used and receives isLandscape. Otherwise the plain bind is used.
            if (SdkConfigManager.getBooleanConfig(ConfigList.adTransactionLoop) && SdkConfigManager.getBooleanConfig(ConfigList.adInnerLoopOpt)) {
                loginComponent.bindLoginAndAuthWithDialog(currentOptimizeActivity, new MerchantAuthStateCallBack() {
                    @Override
                    public void onError(AuthErrorCode authErrorCode) {
                        if (PatchProxy.applyVoidOneRefs(authErrorCode, this, getClass(), "2")) {
                            return;
                        }
                        // ERROR_8 is ignored: no failure report and no fallback
                        if (authErrorCode.errorCode == AuthErrorCode.ERROR_8.errorCode) {
                            return;
                        }
                        AdConvertHelper.reportConvertFailed(authErrorCode, h5Url, convertConfig);
                        // disableMerchantPage makes the re-entered handlerAdClick skip this path,
                        // because isSupportMerchantInnerLine then returns false.
                        // autoReportAdlogClick is turned off since the item click was already
                        // logged before login began.
                        convertConfig.setDisableMerchantPage(true);
                        convertConfig.setAutoReportAdlogClick(false);
                        // In the dialog variant, only ERROR_1 falls back to another target. Other
                        // errors leave the flags changed and open nothing.
                        if (authErrorCode == AuthErrorCode.ERROR_1) {
                            AdConvertHelper.handlerAdClick(convertConfig);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        AdConvertHelper.reportConvertSuccess(h5Url, convertConfig);
                        Activity activity = currentOptimizeActivity;
                        // Success is reported either way, but the page opens only if the activity
                        // captured before login is a FragmentActivity.
                        if (activity instanceof FragmentActivity) {
                            ComponentsManager.get(WebComponent.class).openKwaiWebPage((FragmentActivity) activity, YodaWebParam.obtain().setUrl(h5Url).setOpenMerchant(true));
                        }
                    }
                }, convertConfig.isLandscape);
            } else {
                loginComponent.bindLoginAndAuth(currentOptimizeActivity, new MerchantAuthStateCallBack() {
                    @Override
                    public void onError(AuthErrorCode authErrorCode) {
                        if (PatchProxy.applyVoidOneRefs(authErrorCode, this, getClass(), "2")) {
                            return;
                        }
                        // ERROR_8 is ignored: no failure report and no fallback
                        if (authErrorCode.errorCode == AuthErrorCode.ERROR_8.errorCode) {
                            return;
                        }
                        AdConvertHelper.reportConvertFailed(authErrorCode, h5Url, convertConfig);
                        convertConfig.setDisableMerchantPage(true);
                        convertConfig.setAutoReportAdlogClick(false);
                        // Unlike the dialog variant, every error except ERROR_8 falls back to the
                        // next target.
                        AdConvertHelper.handlerAdClick(convertConfig);
                    }

                    @Override
                    public void onSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        AdConvertHelper.reportConvertSuccess(h5Url, convertConfig);
                        Activity activity = currentOptimizeActivity;
                        if (activity instanceof FragmentActivity) {
                            ComponentsManager.get(WebComponent.class).openKwaiWebPage((FragmentActivity) activity, YodaWebParam.obtain().setUrl(h5Url).setOpenMerchant(true));
                        }
                    }
                });
            }
        }
        return 1;
    }

    /**
     * Passes AdSmallAppHelper's result through. Only 1 counts as success and notifies the click
     * with action 3.
     */
    private static int gotoSmallApp(AdConvertConfig convertConfig) {
        Object result = PatchProxy.applyOneRefs(convertConfig, null, AdConvertHelper.class, "12");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Logger.d(TAG, "[AdMessage]gotoSmallApp 打开微信小程序 " + AdInfo2Helper.getAdMessage(convertConfig.adInfo) + " smallAppOriginId: " + AdInfo2Helper.getWXSmallAppOriginId(convertConfig.adInfo) + " smallAppJumpUrl: " + AdInfo2Helper.getWXSmallAppPath(convertConfig.adInfo));
        int handleJumpToSmallApp = AdSmallAppHelper.handleJumpToSmallApp(convertConfig);
        if (handleJumpToSmallApp == 1) {
            notifyAdClick(convertConfig, 3);
        }
        return handleJumpToSmallApp;
    }

    /**
     * clickAction is the item-click action recorded in the log, such as 3 for deeplink, live or
     * mini program, 5 for app open, and 13 for H5 or merchant. The per-config and global listeners
     * are notified even when auto reporting is off.
     */
    public static void notifyAdClick(AdConvertConfig convertConfig, int clickAction) {
        String serialId;
        if (PatchProxy.applyVoidObjectInt(AdConvertHelper.class, "16", null, convertConfig, clickAction)) {
            return;
        }
        // Item-click logging is skipped when autoReportAdlogClick is false, as it is after a
        // failed merchant login, but the listeners below still run.
        if (convertConfig.autoReportAdlogClick) {
            // Live jumps use the live item-click builder. Both branches carry the same fields,
            // with tubeId as the serial id or an empty string when it is empty.
            if (convertConfig.isLiveJump) {
                AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdLiveItemClick(convertConfig.adInfo).setItemClickType(convertConfig.itemClickType).setNaturePhotoId(convertConfig.naturePhotoId).setClientExtData(convertConfig.clientExtData).setRetainCodeType(convertConfig.retainCodeType).setOptClientParams(convertConfig.payload).setItemClickAction(clickAction).setExtData(AdLogExpParam.obtain().setSerialId(!TextUtils.isEmpty(convertConfig.tubeId) ? convertConfig.tubeId : "").build()));
            } else {
                if (!TextUtils.isEmpty(convertConfig.tubeId)) {
                    serialId = convertConfig.tubeId;
                } else {
                    serialId = "";
                }
                AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdItemClick(convertConfig.adInfo).setItemClickType(convertConfig.itemClickType).setNaturePhotoId(convertConfig.naturePhotoId).setClientExtData(convertConfig.clientExtData).setRetainCodeType(convertConfig.retainCodeType).setOptClientParams(convertConfig.payload).setItemClickAction(clickAction).setExtData(AdLogExpParam.obtain().setSerialId(serialId).build()));
            }
        }
        if (convertConfig.adConvertListener != null) {
            convertConfig.adConvertListener.onAdClickConvert(convertConfig.adInfo);
        }
        // The global listener is informed on every notification, including when no per-config
        // listener is set.
        AdConvertListenerGlobal.getInstance().notifyAdConvertListener(convertConfig);
    }

    /**
     * Each merchant report sends the same base fields: URL, creative id, pos id, sceneType, a
     * fixed merchant_version, transaction-loop support and disableMerchantPage. A Throwable while
     * building or sending is only logged.
     */
    private static void reportConvertSuccess(String h5Url, AdConvertConfig adConvertConfig) {
        if (PatchProxy.applyVoidTwoRefs(h5Url, adConvertConfig, null, AdConvertHelper.class, "5")) {
            return;
        }
        try {
            MerchantReportManager.report("AD_CONVERT_SUCCESS", MerchantMonitor.obtain().put("h5Url", h5Url).put("creativeId", adConvertConfig.adInfo.adBaseInfo.creativeId).put("pos_id", adConvertConfig.adInfo.adBaseInfo.posId).put("sceneType", adConvertConfig.adInfo.xifanStyleInfo.sceneType).put("merchant_version", "1.1.0").put("supportAdTransactionLoop", ComponentsManager.get(WebComponent.class) != null && ComponentsManager.get(WebComponent.class).supportAdTransactionLoop()).put("disableMerchantPage", adConvertConfig.disableMerchantPage).build());
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
    }

    private static void reportConvertPerform(AdConvertConfig adConvertConfig, String h5Url) {
        if (PatchProxy.applyVoidTwoRefs(adConvertConfig, h5Url, null, AdConvertHelper.class, "6")) {
            return;
        }
        try {
            MerchantReportManager.report("AD_CONVERT_PERFORM", MerchantMonitor.obtain().put("h5Url", h5Url).put("creativeId", adConvertConfig.adInfo.adBaseInfo.creativeId).put("pos_id", adConvertConfig.adInfo.adBaseInfo.posId).put("sceneType", adConvertConfig.adInfo.xifanStyleInfo.sceneType).put("merchant_version", "1.1.0").put("supportAdTransactionLoop", ComponentsManager.get(WebComponent.class) != null && ComponentsManager.get(WebComponent.class).supportAdTransactionLoop()).put("disableMerchantPage", adConvertConfig.disableMerchantPage).build());
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
    }

    /**
     * Sent when the merchant URL is empty. Any Throwable is dropped without logging.
     */
    private static void reportConvertNotFectch(AdConvertConfig adConvertConfig, String h5Url) {
        if (PatchProxy.applyVoidTwoRefs(adConvertConfig, h5Url, null, AdConvertHelper.class, "7")) {
            return;
        }
        try {
            MerchantReportManager.report("AD_CONVERT_PARAMS_CHECK_FAILED", MerchantMonitor.obtain().put("h5Url", h5Url).put("creativeId", adConvertConfig.adInfo.adBaseInfo.creativeId).put("pos_id", adConvertConfig.adInfo.adBaseInfo.posId).put("sceneType", adConvertConfig.adInfo.xifanStyleInfo.sceneType).put("merchant_version", "1.1.0").put("supportAdTransactionLoop", ComponentsManager.get(WebComponent.class) != null && ComponentsManager.get(WebComponent.class).supportAdTransactionLoop()).put("disableMerchantPage", adConvertConfig.disableMerchantPage).build());
        } catch (Throwable ignored) {
        }
    }

    private static void reportConvertStart(AdConvertConfig adConvertConfig, String h5Url) {
        if (PatchProxy.applyVoidTwoRefs(adConvertConfig, h5Url, null, AdConvertHelper.class, "8")) {
            return;
        }
        try {
            // A new random session id is set at the start of every merchant attempt, before the
            // START event is sent.
            MerchantReportManager.sessionId = UUID.randomUUID().toString();
            MerchantReportManager.report("AD_CONVERT_START", MerchantMonitor.obtain().put("h5Url", h5Url).put("creativeId", adConvertConfig.adInfo.adBaseInfo.creativeId).put("pos_id", adConvertConfig.adInfo.adBaseInfo.posId).put("sceneType", adConvertConfig.adInfo.xifanStyleInfo.sceneType).put("merchant_version", "1.1.0").put("supportAdTransactionLoop", ComponentsManager.get(WebComponent.class) != null && ComponentsManager.get(WebComponent.class).supportAdTransactionLoop()).put("disableMerchantPage", adConvertConfig.disableMerchantPage).build());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Adds the auth error code and message plus an is_error_log flag to the base fields. It is
     * called from both callbacks for every error except ERROR_8.
     */
    private static void reportConvertFailed(AuthErrorCode authErrorCode, String h5Url, AdConvertConfig adConvertConfig) {
        if (PatchProxy.applyVoidThreeRefs(authErrorCode, h5Url, adConvertConfig, null, AdConvertHelper.class, "4")) {
            return;
        }
        try {
            MerchantReportManager.report("AD_CONVERT_FAILED", MerchantMonitor.obtain().put("h5Url", h5Url).put("creativeId", adConvertConfig.adInfo.adBaseInfo.creativeId).put("pos_id", adConvertConfig.adInfo.adBaseInfo.posId).put("sceneType", adConvertConfig.adInfo.xifanStyleInfo.sceneType).put("merchant_version", "1.1.0").put("error_code", authErrorCode.errorCode).put("error_msg", authErrorCode.errorMsg).put("supportAdTransactionLoop", ComponentsManager.get(WebComponent.class) != null && ComponentsManager.get(WebComponent.class).supportAdTransactionLoop()).put("is_error_log", Boolean.TRUE).put("disableMerchantPage", adConvertConfig.disableMerchantPage).build());
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
    }
}
