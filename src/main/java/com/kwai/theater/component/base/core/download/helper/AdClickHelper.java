/*
 * Routes an ad click to one conversion path and returns an int code that reportConvertLog maps to
 * an AdConvertMonitor event. The paths are a middle page, the JS conversion flow, a blocked click,
 * the H5 landing page, a deep link, the merchant page behind login, a small app, the app store or
 * the APK download. handlerAdClick is the entry point: it tries the paths in a fixed priority,
 * stops at the first that succeeds, and otherwise falls back to the app store, the H5 page or the
 * download helper. notifyAdClick is the common hook that passes a successful conversion to the
 * weakly held static listeners, the click report, the config's own listener and the monitor.
 * AdClickConfig is a mutable builder that the paths also write back into, and a merchant auth
 * failure can re-enter handlerAdClick from its callback.
 */
package com.kwai.theater.component.base.core.download.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.core.report.ReportRequest;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.yoda.YodaWebParam;
import com.kwai.theater.api.log.MerchantMonitor;
import com.kwai.theater.api.log.MerchantReportManager;
import com.kwai.theater.component.api.login.AuthErrorCode;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.login.MerchantAuthStateCallBack;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.base.core.download.secondConfirm.SecondConfirmDialogFragment;
import com.kwai.theater.component.base.core.offline.page.AdWebViewActivityProxy;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.AdConvertListenerHandler;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.commercial.convert.AdConvertMonitor;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdMatrixInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.core.download.helper.AppMarketUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AdClickHelper {
    private static final String TAG = "AdClickHelper";
    /**
     * Static registry of convert callbacks held through weak references, so registering does not
     * keep a callback alive. It stays null until the first addAdConvertListener call creates it as
     * a copy-on-write list. Cleared references are skipped when notifying but are never removed
     * from the list.
     */
    private static List<WeakReference<AdConvertListenerHandler.AdConvertCallback>> sAdConvertListener;

    /**
     * Per-click callback stored on AdClickConfig; notifyAdClick invokes it only when the click
     * does not come from the second-confirm dialog.
     */
    public interface AdClickListener {
        void onAdClicked();
    }

    /**
     * Appends a weak reference without checking for duplicates, so a callback added twice is
     * notified twice per conversion, and one removeAdConvertListener call drops only one of the
     * two entries.
     */
    public static void addAdConvertListener(AdConvertListenerHandler.AdConvertCallback adConvertListener) {
        // When PatchProxy reports that it handled the call, the body is skipped; the same guard,
        // or its value-returning form checked against the PatchProxyResult.class marker, opens
        // every method below.
        if (PatchProxy.applyVoidOneRefs(adConvertListener, null, AdClickHelper.class, "15")) {
            return;
        }
        if (sAdConvertListener == null) {
            sAdConvertListener = new CopyOnWriteArrayList();
        }
        sAdConvertListener.add(new WeakReference(adConvertListener));
    }

    /**
     * Returns true when the click must be blocked. For download-interaction ads the click is
     * blocked only when native-click interception is off and ApkDownloadHelper.getActionType gives
     * 3. For other ads it is blocked only when getUnDownloadActionType gives 1. For example, a
     * non-download ad tapped in an area whose configured type is 0 passes through as clickable.
     */
    private static boolean checkAdNotClickAble(AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (AdInfoHelper.isDownloadInteraction(AdTemplateHelper.getAdInfo(adClickConfig.getAdTemplate()))) {
            if (adClickConfig.isInterceptKsNativeClick() || ApkDownloadHelper.getActionType(adClickConfig) != 3) {
                return false;
            }
        } else if (getUnDownloadActionType(adClickConfig) != 1) {
            return false;
        }
        return true;
    }

    /**
     * Picks the configured action type for the tapped area: area type 2 reads describeBarType, 3
     * reads materialJumpType, and any other value, including the default 0, reads actionBarType.
     * It returns 0 when no region config exists. unDownloadConf itself is dereferenced directly,
     * so it must be non-null.
     */
    private static int getUnDownloadActionType(AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "12");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adClickConfig.getAdTemplate());
        if (adInfo.unDownloadConf.unDownloadRegionConf != null) {
            int clickAreaType = adClickConfig.getClickAreaType();
            if (clickAreaType != 2) {
                return clickAreaType != 3 ? adInfo.unDownloadConf.unDownloadRegionConf.actionBarType : adInfo.unDownloadConf.unDownloadRegionConf.materialJumpType;
            }
            return adInfo.unDownloadConf.unDownloadRegionConf.describeBarType;
        }
        return 0;
    }

    /**
     * Opens the H5 landing page or, when allowed, the second-confirm dialog first. The dialog path
     * sets convert type 2 and returns 19, which reportConvertLog records as the H5 page dialog.
     * The direct path launches the web page with page type 1 and returns 14, which is recorded as
     * the H5 page.
     */
    private static int gotoAdWebH5(AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "21");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Notification happens before branching, so listeners hear the click whether the dialog or
        // the page follows; notifyAdClick itself does nothing for clicks already marked as coming
        // from the confirm dialog.
        notifyAdClick(adClickConfig);
        Context context = adClickConfig.getContext();
        AdTemplate adTemplate = adClickConfig.getAdTemplate();
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        Logger.d(TAG, "[AdMessage]gotoAdWebH5 跳转h5落地页 " + AdTemplateHelper.getAdMessage(adTemplate) + " h5Url: " + AdInfoHelper.getH5Url(adInfo));
        Activity activityFromContext = WrapperUtils.getActivityFromContext(context);
        // The dialog needs an Activity to host it. The fromSecondConfirm check keeps a click
        // already marked as coming from the confirm dialog from opening another one, and the
        // config flag lets callers turn the dialog off.
        if (activityFromContext != null && AdInfoHelper.enableSecondH5Dialog(adInfo) && !adClickConfig.isFromSecondConfirm() && !adClickConfig.isDisableSecondConfirmDialog()) {
            adClickConfig.setKsClickConvertType(2);
            SecondConfirmDialogFragment.showSecondConfirmDialog(activityFromContext, adClickConfig);
            reportConvertLog(adTemplate, 19);
            return 19;
        }
        // The page URL comes from the matrix land-page helper, not from the H5 URL logged above,
        // and the confirm-dialog setting of the config is handed on to the web page.
        AdWebViewActivityProxy.launch(context, new AdWebViewActivityProxy.PageConfig.PageConfigBuilder().setPageUrl(AdMatrixInfoHelper.getLandPageUrl(adTemplate)).setAdTemplate(adTemplate).setDisableShowTkConfirmDialog(adClickConfig.isDisableShowConfirmDialog()).setPageType(1).createPageConfig());
        reportConvertLog(adTemplate, 14);
        return 14;
    }

    /**
     * Returns whether the app market could be opened. Only on success does it notify listeners,
     * report the market open with 0 and log code 11; on failure nothing is reported, and callers
     * fall back to the H5 page.
     */
    private static boolean gotoAppstore(AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "20");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        AdTemplate adTemplate = adClickConfig.getAdTemplate();
        Context context = adClickConfig.getContext();
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        Logger.d(TAG, "[AdMessage]gotoAppstore 打开应用商店 " + AdTemplateHelper.getAdMessage(adTemplate) + " appPackageName: " + AdInfoHelper.getAppPackageName(adInfo) + " marketUrl: " + AdInfoHelper.getMarketUrl(adInfo));
        boolean boolTryOpenAppMarket = AppMarketUtil.tryOpenAppMarket(context, adTemplate);
        if (boolTryOpenAppMarket) {
            notifyAdClick(adClickConfig);
            AdReportManager.reportOpenAppMarket(adTemplate, 0);
            reportConvertLog(adTemplate, 11);
        }
        return boolTryOpenAppMarket;
    }

    /**
     * Delegates to the config's ApkDownloadHelper, creating one on first use and storing it back
     * on the config so later clicks with the same config reuse its state. Whatever code
     * performDownloadClick returns is logged and returned unchanged; codes outside 0 to 20 produce
     * no monitor event.
     */
    private static int gotoDownloadApk(AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "22");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        AdTemplate adTemplate = adClickConfig.getAdTemplate();
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        Logger.d(TAG, "[AdMessage]gotoDownloadApk 下载apk " + AdTemplateHelper.getAdMessage(adTemplate) + " appDownloadUrl: " + AdInfoHelper.getAppDownloadUrl(adInfo) + " marketUrl: " + AdInfoHelper.getMarketUrl(adInfo) + " appPackageName: " + AdInfoHelper.getAppPackageName(adInfo));
        ApkDownloadHelper apkDownloadHelper = adClickConfig.getApkDownloadHelper();
        if (apkDownloadHelper == null) {
            apkDownloadHelper = new ApkDownloadHelper(adClickConfig.adTemplate);
            adClickConfig.setApkDownloadHelper(apkDownloadHelper);
        }
        int iPerformDownloadClick = apkDownloadHelper.performDownloadClick(adClickConfig);
        reportConvertLog(adClickConfig.getAdTemplate(), iPerformDownloadClick);
        return iPerformDownloadClick;
    }

    /**
     * Tries the deep link through DeepLinkHelper. A result of 1 marks this click as a deep-link
     * conversion, notifies and logs 13. A result of 2 notifies and logs 16, the deep-link dialog
     * event. Any other result is returned with no notification, so callers move on to the next
     * path.
     */
    private static int gotoDplink(AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "18");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        AdTemplate adTemplate = adClickConfig.getAdTemplate();
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        Logger.d(TAG, "[AdMessage]gotoDplink 跳转deeplink " + AdTemplateHelper.getAdMessage(adTemplate));
        int iHandleDeepLink = DeepLinkHelper.handleDeepLink(adClickConfig, 1);
        if (iHandleDeepLink == 1) {
            DeepLinkHelper.setIsDeepLinkConvert(true);
            notifyAdClick(adClickConfig);
            // Live ads also report the open with the play time rounded up to whole seconds; for
            // example, 2500 becomes 2.5 and then 3, and 0 stays 0.
            if (AdInfoHelper.isLiveVideo(adInfo) || AdInfoHelper.isOriginLiveAd(adInfo)) {
                AdReportManager.reportDeepLinkOpened(adClickConfig.getAdTemplate(), (int) Math.ceil(adClickConfig.getVideoPlayTime() / 1000.0f));
            }
            reportConvertLog(adTemplate, 13);
        } else if (iHandleDeepLink == 2) {
            notifyAdClick(adClickConfig);
            reportConvertLog(adTemplate, 16);
        }
        return iHandleDeepLink;
    }

    /**
     * Returns 0 when the merchant path does not apply. It returns -1 when the H5 URL is empty, or
     * when a login component exists but there is no current activity to host it. Otherwise it
     * returns 1 as soon as the bind call is made, whatever the auth callbacks later report.
     * Without a login component it still notifies and returns 1, but opens no page.
     */
    private static int gotoMerchantPage(final AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // The URL is read before the support check because every merchant report below carries it.
        final String h5Url = AdTemplateHelper.getH5Url(adClickConfig.adTemplate);
        if (!isSupportMerchantInnerLine(adClickConfig)) {
            return 0;
        }
        Logger.d(TAG, "[AdMessage]gotoMerchantPage 跳转电商闭环页 " + AdTemplateHelper.getAdMessage(adClickConfig.adTemplate) + " h5Url: " + h5Url);
        // reportConvertStart creates a new session ID, so it must run before the perform,
        // not-fetched, failed and success reports, which all attach to that session.
        reportConvertStart(adClickConfig, h5Url);
        if (TextUtils.isEmpty(h5Url)) {
            reportConvertNotFectch(adClickConfig, h5Url);
            return -1;
        }
        LoginComponent loginComponent = ComponentsManager.get(LoginComponent.class);
        final Activity currentOptimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        // A login component needs a host activity; when there is none the method bails out before
        // notifying, so callers continue with the deep link and later paths.
        if (loginComponent != null && currentOptimizeActivity == null) {
            return -1;
        }
        notifyAdClick(adClickConfig);
        reportConvertPerform(adClickConfig, h5Url);
        if (loginComponent != null) {
            // Both config switches must be on to use the dialog variant of login binding, which
            // also receives the landscape flag; otherwise the plain variant is used.
            if (SdkConfigManager.getBooleanConfig(ConfigList.adTransactionLoop) && SdkConfigManager.getBooleanConfig(ConfigList.adInnerLoopOpt)) {
                loginComponent.bindLoginAndAuthWithDialog(currentOptimizeActivity, new MerchantAuthStateCallBack() { // from class: com.kwai.theater.component.base.core.download.helper.AdClickHelper.1
                    @Override // com.kwai.theater.component.api.login.MerchantAuthStateCallBack
                    public void onError(AuthErrorCode authErrorCode) {
                        if (PatchProxy.applyVoidOneRefs(authErrorCode, this, getClass(), "2")) {
                            return;
                        }
                        // Error 8 is matched by code and ignored completely: no failure report and
                        // no fallback click.
                        if (authErrorCode.errorCode == AuthErrorCode.ERROR_8.errorCode) {
                            return;
                        }
                        AdClickHelper.reportConvertFailed(authErrorCode, h5Url, adClickConfig);
                        // Marking the merchant page as disabled makes isSupportMerchantInnerLine
                        // return false, so the re-entered handlerAdClick skips this path instead
                        // of looping back into login. The automatic ad-log click report is also
                        // turned off for the retry.
                        adClickConfig.setDisableMerchantPage(true);
                        AdClickConfig adClickConfig2 = adClickConfig;
                        adClickConfig2.setAutoReportAdlogClick(false);
                        // In the dialog variant, only ERROR_1 (compared by identity) retries the
                        // click on another path; other errors are only reported.
                        if (authErrorCode == AuthErrorCode.ERROR_1) {
                            AdClickHelper.handlerAdClick(adClickConfig2);
                        }
                    }

                    @Override // com.kwai.theater.component.api.login.MerchantAuthStateCallBack
                    public void onSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        AdClickHelper.reportConvertSuccess(h5Url, adClickConfig);
                        Activity activity = currentOptimizeActivity;
                        // The page opens only when the stored activity is a FragmentActivity;
                        // otherwise success is still reported but nothing is shown.
                        if (activity instanceof FragmentActivity) {
                            WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                            // Throws NullPointerException when no WebComponent is registered.
                            Objects.requireNonNull(webComponent);
                            webComponent.openKwaiWebPage((FragmentActivity) activity, YodaWebParam.obtain().setUrl(h5Url).setOpenMerchant(true));
                        }
                    }
                }, adClickConfig.isLandscape);
            } else {
                loginComponent.bindLoginAndAuth(currentOptimizeActivity, new MerchantAuthStateCallBack() { // from class: com.kwai.theater.component.base.core.download.helper.AdClickHelper.2
                    @Override // com.kwai.theater.component.api.login.MerchantAuthStateCallBack
                    public void onError(AuthErrorCode authErrorCode) {
                        if (PatchProxy.applyVoidOneRefs(authErrorCode, this, getClass(), "2")) {
                            return;
                        }
                        if (authErrorCode.errorCode == AuthErrorCode.ERROR_8.errorCode) {
                            return;
                        }
                        AdClickHelper.reportConvertFailed(authErrorCode, h5Url, adClickConfig);
                        adClickConfig.setDisableMerchantPage(true);
                        adClickConfig.setAutoReportAdlogClick(false);
                        // In the plain variant, every error except code 8 falls back to a full
                        // handlerAdClick run without the merchant page.
                        AdClickHelper.handlerAdClick(adClickConfig);
                    }

                    @Override // com.kwai.theater.component.api.login.MerchantAuthStateCallBack
                    public void onSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        AdClickHelper.reportConvertSuccess(h5Url, adClickConfig);
                        Activity activity = currentOptimizeActivity;
                        if (activity instanceof FragmentActivity) {
                            WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                            Objects.requireNonNull(webComponent);
                            webComponent.openKwaiWebPage((FragmentActivity) activity, YodaWebParam.obtain().setUrl(h5Url).setOpenMerchant(true));
                        }
                    }
                });
            }
        }
        return 1;
    }

    /**
     * Uses the same second-confirm gate as gotoAdWebH5 and returns 19 when the dialog is shown.
     * Otherwise it launches the land page with auto-show and returns 20, which reportConvertLog
     * records as the middle-page dialog event. Unlike the H5 path it never calls notifyAdClick.
     */
    private static int gotoMiddlePage(AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "10");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Context context = adClickConfig.getContext();
        AdTemplate adTemplate = adClickConfig.getAdTemplate();
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        Logger.d(TAG, "[AdMessage]gotoMiddlePage 跳转中间页 " + AdTemplateHelper.getAdMessage(adTemplate) + " landPageUrl: " + AdMatrixInfoHelper.getLandPageUrl(adTemplate));
        Activity activityFromContext = WrapperUtils.getActivityFromContext(context);
        if (activityFromContext != null && AdInfoHelper.enableSecondH5Dialog(adInfo) && !adClickConfig.isFromSecondConfirm() && !adClickConfig.isDisableSecondConfirmDialog()) {
            adClickConfig.setKsClickConvertType(2);
            SecondConfirmDialogFragment.showSecondConfirmDialog(activityFromContext, adClickConfig);
            reportConvertLog(adTemplate, 19);
            return 19;
        }
        AdWebViewActivityProxy.launch(context, new AdWebViewActivityProxy.PageConfig.PageConfigBuilder().setPageUrl(AdMatrixInfoHelper.getLandPageUrl(adTemplate)).setAdTemplate(adTemplate).setAutoShow(true).createPageConfig());
        reportConvertLog(adTemplate, 20);
        return 20;
    }

    /**
     * Handles small-app jumps in two ways. When the confirm dialog applies, it sets convert type
     * 1, notifies, logs 17 and returns 2, which handlerAdClick maps back to 17. Otherwise it
     * returns the jump helper's result, and only a result of 1 notifies and logs 12.
     */
    private static int gotoSmallApp(AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "19");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Context context = adClickConfig.getContext();
        AdTemplate adTemplate = adClickConfig.getAdTemplate();
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adClickConfig.getAdTemplate());
        Logger.d(TAG, "[AdMessage]gotoSmallApp 打开微信小程序 " + AdTemplateHelper.getAdMessage(adTemplate) + " mediaSmallAppId: " + AdInfoHelper.getMediaSmallAppId(adInfo) + " originId: " + AdInfoHelper.getOriginId(adInfo) + " smallAppJumpUrl: " + AdInfoHelper.getSmallAppJumpUrl(adInfo));
        Activity activityFromContext = WrapperUtils.getActivityFromContext(adClickConfig.getContext());
        // Unlike the H5 gate, this one uses the app-dialog switch and also requires the ad to be a
        // small-app jump ad.
        if (activityFromContext != null && AdInfoHelper.enableSecondAppDialog(adInfo) && !adClickConfig.isFromSecondConfirm() && SmallAppJumpHelper.isSmallAppJumpAd(adInfo) && !adClickConfig.isDisableSecondConfirmDialog()) {
            adClickConfig.setKsClickConvertType(1);
            SecondConfirmDialogFragment.showSecondConfirmDialog(activityFromContext, adClickConfig);
            notifyAdClick(adClickConfig);
            reportConvertLog(adTemplate, 17);
            return 2;
        }
        int iHandleJumpToSmallAppWithAdTemplate = SmallAppJumpHelper.handleJumpToSmallAppWithAdTemplate(context, adTemplate);
        if (iHandleJumpToSmallAppWithAdTemplate == 1) {
            notifyAdClick(adClickConfig);
            reportConvertLog(adTemplate, 12);
        }
        return iHandleJumpToSmallAppWithAdTemplate;
    }

    /**
     * Feed path for non-download ads: the app store comes first (returns 11), and the H5 page or
     * its confirm dialog is the fallback.
     */
    private static int handleAdFeed(AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "24");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        AdTemplateHelper.getAdInfo(adClickConfig.getAdTemplate());
        if (gotoAppstore(adClickConfig)) {
            return 11;
        }
        return gotoAdWebH5(adClickConfig);
    }

    /**
     * Main entry point. Paths are tried in this order: forced middle page, JS conversion, blocked
     * click, the H5 show-page rule, merchant page, deep link, small app, feed fallback,
     * non-download fallback, and finally the download variants. Returns the code of the first path
     * that acts, for example 13 for an opened deep link, 21 for the merchant page or 1 for a
     * blocked click.
     */
    public static int handlerAdClick(AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Context context = adClickConfig.getContext();
        AdTemplate adTemplate = adClickConfig.getAdTemplate();
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        // Clears the deep-link conversion flag so that only a deep link opened during this click
        // can set it.
        DeepLinkHelper.setIsDeepLinkConvert(false);
        // A forced middle page bypasses everything else, including the blocked-click check and the
        // user-click report.
        if (adClickConfig.isForceJumpActivityMiddlePage()) {
            return gotoMiddlePage(adClickConfig);
        }
        if (adClickConfig.isConvertJs()) {
            // Hands the click to handlerConvertAdClick, which builds a fresh config. Only the
            // context, template, listener, download helper and the pause, dialog and
            // second-confirm flags carry over; action source, feed, report and merchant settings
            // of this config are not passed on.
            return handlerConvertAdClick(context, adTemplate, adClickConfig.getListener(), adClickConfig.getApkDownloadHelper(), adClickConfig.enablePauseByView, adClickConfig.isDoNotShowDownloadDialog(), false, adClickConfig.isDisableSecondConfirmDialog());
        }
        AdConvertMonitor.reportUserClick(adTemplate, false);
        // A blocked click logs and returns 1 before the template is marked converted.
        if (checkAdNotClickAble(adClickConfig)) {
            reportConvertLog(adTemplate, 1);
            return 1;
        }
        // The template is marked converted before any path is tried, so it stays marked even if
        // every path then does nothing.
        adTemplate.converted = true;
        int showH5ShowPageType = AdInfoHelper.getShowH5ShowPageType(adInfo);
        // The H5 show-page rule applies only when the action source is neither 1 nor 2, an H5 URL
        // exists and the click is not from the show page. Type 1 goes straight to H5; type 2 tries
        // the deep link first and falls back to H5. Any other type falls through to the normal
        // order.
        if (adClickConfig.getClickActionSource() != 2 && adClickConfig.getClickActionSource() != 1 && !TextUtils.isEmpty(AdInfoHelper.getH5Url(adInfo)) && !adClickConfig.isShowPageAdClick()) {
            if (showH5ShowPageType == 1) {
                return gotoAdWebH5(adClickConfig);
            }
            if (showH5ShowPageType == 2) {
                int iGotoDplink = gotoDplink(adClickConfig);
                if (iGotoDplink == 1) {
                    return 13;
                }
                if (iGotoDplink == 2) {
                    return 16;
                }
                return gotoAdWebH5(adClickConfig);
            }
        }
        // The merchant page outranks the deep link. Code 21 has no case in reportConvertLog and is
        // not logged here.
        if (gotoMerchantPage(adClickConfig) == 1) {
            return 21;
        }
        int iGotoDplink2 = gotoDplink(adClickConfig);
        if (iGotoDplink2 == 1) {
            return 13;
        }
        if (iGotoDplink2 == 2) {
            return 16;
        }
        int iGotoSmallApp = gotoSmallApp(adClickConfig);
        if (iGotoSmallApp == 1) {
            return 12;
        }
        if (iGotoSmallApp == 2) {
            return 17;
        }
        // Feed clicks on non-download ads stop here, so the webview-download branch below only
        // sees non-feed clicks.
        if (adClickConfig.isFeedAdClick() && !AdInfoHelper.isDownloadInteraction(adInfo)) {
            return handleAdFeed(adClickConfig);
        }
        if (!AdInfoHelper.isDownloadInteraction(adInfo)) {
            // Templates flagged for webview download go to the APK helper even though the ad is
            // not a download interaction.
            if (adTemplate.isWebViewDownload) {
                return gotoDownloadApk(adClickConfig);
            }
            if (gotoAppstore(adClickConfig)) {
                return 11;
            }
            return gotoAdWebH5(adClickConfig);
        }
        // Action sources 1 and 2 download directly with the compliance check off. Listeners are
        // notified before the download is attempted, so they fire whatever code comes back.
        if (adClickConfig.getClickActionSource() == 2 || adClickConfig.getClickActionSource() == 1) {
            adClickConfig.setCheckCompliance(false);
            notifyAdClick(adClickConfig);
            return gotoDownloadApk(adClickConfig);
        }
        // Uses the config's existing helper without creating one, so a feed click reaching here
        // needs an ApkDownloadHelper already set on the config. Notification follows the click
        // here, unlike the other download branches.
        if (adClickConfig.isFeedAdClick() && AdInfoHelper.showVideoAtLandingPage(adInfo, SdkConfigManager.isAutoDownloadUrlEnabled()) && !TextUtils.isEmpty(AdInfoHelper.getH5Url(adInfo))) {
            int iPerformFeedDownloadClick = adClickConfig.getApkDownloadHelper().performFeedDownloadClick(adClickConfig);
            notifyAdClick(adClickConfig);
            reportConvertLog(adTemplate, iPerformFeedDownloadClick);
            return iPerformFeedDownloadClick;
        }
        notifyAdClick(adClickConfig);
        // The compliance check is the inverse of closeCompliance; by default closeCompliance is
        // false, so the check is on.
        adClickConfig.setCheckCompliance(!adClickConfig.closeCompliance);
        return gotoDownloadApk(adClickConfig);
    }

    /**
     * Lightweight entry point used by the JS conversion path. It builds a fresh config with the
     * compliance check off and tries, in order, the H5 show-page rule, the deep link, app store or
     * H5 for non-download ads, and finally the APK download. It never checks for a blocked click,
     * the merchant page or small apps.
     */
    public static int handlerConvertAdClick(@NonNull Context context, @NonNull AdTemplate adTemplate, @NonNull AdClickListener adClickListener, @Nullable ApkDownloadHelper apkDownloadHelper, boolean enablePauseByView, boolean doNotShowDownloadDialog, boolean skipH5ShowPage, boolean disableSecondConfirmDialog) {
        if (PatchProxy.isSupport(AdClickHelper.class)) {
            // The boxed argument array must match the parameter order exactly.
            Object result = PatchProxy.apply(new Object[]{context, adTemplate, adClickListener, apkDownloadHelper, Boolean.valueOf(enablePauseByView), Boolean.valueOf(doNotShowDownloadDialog), Boolean.valueOf(skipH5ShowPage), Boolean.valueOf(disableSecondConfirmDialog)}, null, AdClickHelper.class, "1");
            if (result != PatchProxyResult.class) {
                return ((Number) result).intValue();
            }
        }
        AdConvertMonitor.reportUserClick(adTemplate, true);
        adTemplate.converted = true;
        DeepLinkHelper.setIsDeepLinkConvert(false);
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        AdClickConfig clickConfig = new AdClickConfig(context).setAdTemplate(adTemplate).setListener(adClickListener).setApkDownloadHelper(apkDownloadHelper).setEnablePauseByView(enablePauseByView).setDoNotShowDownloadDialog(doNotShowDownloadDialog).setDisableSecondConfirmDialog(disableSecondConfirmDialog).setCheckCompliance(false);
        int showH5ShowPageType = AdInfoHelper.getShowH5ShowPageType(adInfo);
        // The config is fresh, so its action source is 0 and its show-page flag is false; only
        // skipH5ShowPage and the presence of an H5 URL decide whether the show-page rule applies.
        if (!(skipH5ShowPage || clickConfig.getClickActionSource() == 2 || clickConfig.getClickActionSource() == 1) && !TextUtils.isEmpty(AdInfoHelper.getH5Url(adInfo)) && !clickConfig.isShowPageAdClick()) {
            if (showH5ShowPageType == 1) {
                return gotoAdWebH5(clickConfig);
            }
            if (showH5ShowPageType == 2) {
                int iGotoDplink = gotoDplink(clickConfig);
                if (iGotoDplink == 1) {
                    return 13;
                }
                if (iGotoDplink == 2) {
                    return 16;
                }
                return gotoAdWebH5(clickConfig);
            }
        }
        int iGotoDplink2 = gotoDplink(clickConfig);
        if (iGotoDplink2 == 1) {
            return 13;
        }
        if (iGotoDplink2 == 2) {
            return 16;
        }
        if (!AdInfoHelper.isDownloadInteraction(adInfo)) {
            if (gotoAppstore(clickConfig)) {
                return 11;
            }
            return gotoAdWebH5(clickConfig);
        }
        // Unlike handlerAdClick, this path downloads first and notifies afterwards.
        int iGotoDownloadApk = gotoDownloadApk(clickConfig);
        // Ads whose status is 2 skip notification after the download click; other statuses notify.
        if (adInfo.status != 2) {
            notifyAdClick(clickConfig);
        }
        return iGotoDownloadApk;
    }

    /**
     * True only when the merchant page has not been disabled on this config, the WebComponent
     * supports the transaction loop, adInfo has been set through setAdInfo, and that info marks
     * the ad as a merchant ad. Any Throwable, including the NullPointerException from a missing
     * WebComponent, yields false after the stack trace is printed.
     */
    private static boolean isSupportMerchantInnerLine(@NonNull AdClickConfig adClickConfig) {
        Object result = PatchProxy.applyOneRefs(adClickConfig, null, AdClickHelper.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        try {
            if (!adClickConfig.disableMerchantPage) {
                WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                Objects.requireNonNull(webComponent);
                if (webComponent.supportAdTransactionLoop() && adClickConfig.adInfo != null && adClickConfig.isMerchantAd()) {
                    return true;
                }
            }
            return false;
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
            return false;
        }
    }

    /**
     * Single hook for a successful conversion. It runs nothing for clicks coming from the
     * second-confirm dialog. Otherwise it runs, in order, the static convert listeners, the
     * optional click report, the config's listener and the monitor's click event.
     */
    private static void notifyAdClick(AdClickConfig adClickConfig) {
        if (PatchProxy.applyVoidOneRefs(adClickConfig, null, AdClickHelper.class, "13")) {
            return;
        }
        if (adClickConfig.isFromSecondConfirm()) {
            return;
        }
        notifyAdConvertListener(adClickConfig);
        tryReportAdClick(adClickConfig);
        if (adClickConfig.getListener() != null) {
            adClickConfig.getListener().onAdClicked();
        }
        AdConvertMonitor.reportAdClick(adClickConfig.getAdTemplate());
    }

    /**
     * Passes the creative ID to every live registered callback. Iterating the copy-on-write list
     * means an add or remove during a callback does not break the loop. It returns early when the
     * list is null or empty, or when the template is missing.
     */
    private static void notifyAdConvertListener(AdClickConfig adClickConfig) {
        if (PatchProxy.applyVoidOneRefs(adClickConfig, null, AdClickHelper.class, "17")) {
            return;
        }
        List<WeakReference<AdConvertListenerHandler.AdConvertCallback>> list = sAdConvertListener;
        if (list == null || list.isEmpty() || adClickConfig.adTemplate == null) {
            return;
        }
        for (WeakReference<AdConvertListenerHandler.AdConvertCallback> weakReference : sAdConvertListener) {
            if (weakReference != null) {
                AdConvertListenerHandler.AdConvertCallback adConvertListener = weakReference.get();
                if (adConvertListener != null) {
                    adConvertListener.onConvert(AdTemplateHelper.getCreativeId(adClickConfig.adTemplate));
                }
            }
        }
    }

    /**
     * Removes the first entry whose referent is this exact callback, compared by identity. Cleared
     * references never match, and a second registration of the same callback stays in the list.
     */
    public static void removeAdConvertListener(AdConvertListenerHandler.AdConvertCallback adConvertListener) {
        if (PatchProxy.applyVoidOneRefs(adConvertListener, null, AdClickHelper.class, "16")) {
            return;
        }
        List<WeakReference<AdConvertListenerHandler.AdConvertCallback>> list = sAdConvertListener;
        if (list == null) {
            return;
        }
        int foundIndex = -1;
        int i = 0;
        while (true) {
            if (i >= list.size()) {
                break;
            }
            WeakReference<AdConvertListenerHandler.AdConvertCallback> weakReference = sAdConvertListener.get(i);
            if (weakReference != null && weakReference.get() != null && adConvertListener == weakReference.get()) {
                foundIndex = i;
                break;
            }
            i++;
        }
        if (foundIndex != -1) {
            sAdConvertListener.remove(foundIndex);
        }
    }

    /**
     * Reports AD_CONVERT_FAILED with the URL, creative ID, scene type (1 for a merchant ad, else
     * 0), a fixed version string, the auth error code and message, the error-log flag and the
     * disabled-page flag. supportAdTransactionLoop is false when the WebComponent is absent or
     * does not support the loop. A missing adInfo or adBaseInfo throws inside the try, and the
     * error is printed instead of reported.
     */
    private static void reportConvertFailed(AuthErrorCode authErrorCode, String h5Url, AdClickConfig adClickConfig) {
        if (PatchProxy.applyVoidThreeRefs(authErrorCode, h5Url, adClickConfig, null, AdClickHelper.class, "4")) {
            return;
        }
        try {
            MerchantMonitor merchantMonitorPut = MerchantMonitor.obtain().put("h5Url", h5Url).put("creativeId", adClickConfig.adInfo.adBaseInfo.creativeId);
            boolean zIsMerchantAd = adClickConfig.isMerchantAd();
            boolean supportLoop = true;
            MerchantMonitor merchantMonitorPut2 = merchantMonitorPut.put("sceneType", zIsMerchantAd ? 1 : 0).put("merchant_version", "1.1.0").put("error_code", authErrorCode.errorCode).put("error_msg", authErrorCode.errorMsg);
            // The component lookup is repeated; the first call decides whether it exists, and the
            // second one supplies the instance used.
            if (ComponentsManager.get(WebComponent.class) != null) {
                WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                Objects.requireNonNull(webComponent);
                if (!webComponent.supportAdTransactionLoop()) {
                    supportLoop = false;
                }
            } else {
                supportLoop = false;
            }
            MerchantReportManager.report("AD_CONVERT_FAILED", merchantMonitorPut2.put("supportAdTransactionLoop", supportLoop).put("is_error_log", Boolean.TRUE).put("disableMerchantPage", adClickConfig.disableMerchantPage).build());
        } catch (Throwable throwable) {
            Logger.printStackTraceOnly(throwable);
        }
    }

    /**
     * Maps conversion codes 0 to 20 to their AdConvertMonitor events. Any other code, such as 21
     * from the merchant path or -1, records nothing.
     */
    private static void reportConvertLog(AdTemplate adTemplate, int convertType) {
        if (PatchProxy.applyVoidObjectInt(AdClickHelper.class, "23", null, adTemplate, convertType)) {
            return;
        }
        switch (convertType) {
            case 0:
                AdConvertMonitor.gotoDoNoting(adTemplate);
                return;
            case 1:
                AdConvertMonitor.gotoDisableClick(adTemplate);
                return;
            case 2:
                AdConvertMonitor.gotoDownloadNoNetwork(adTemplate);
                return;
            case 3:
                AdConvertMonitor.gotoDownload(adTemplate);
                return;
            case 4:
                AdConvertMonitor.gotoDownloadPause(adTemplate);
                return;
            case 5:
                AdConvertMonitor.gotoDownloadResume(adTemplate);
                return;
            case 6:
                AdConvertMonitor.gotoOpenApp(adTemplate);
                return;
            case 7:
                AdConvertMonitor.gotoInstallApp(adTemplate);
                return;
            case 8:
                AdConvertMonitor.gotoDownloadDialog(adTemplate);
                return;
            case 9:
                AdConvertMonitor.gotoDownloadPage(adTemplate);
                return;
            case 10:
                AdConvertMonitor.gotoDownloadThirdDialog(adTemplate);
                return;
            case 11:
                AdConvertMonitor.gotoAppStore(adTemplate);
                return;
            case 12:
                AdConvertMonitor.gotoSmallApp(adTemplate);
                return;
            case 13:
                AdConvertMonitor.gotoDeeplink(adTemplate);
                return;
            case 14:
                AdConvertMonitor.gotoH5Page(adTemplate);
                return;
            case 15:
                AdConvertMonitor.gotoVideoH5Page(adTemplate);
                return;
            case 16:
                AdConvertMonitor.gotoDeeplinkDialog(adTemplate);
                return;
            case 17:
                AdConvertMonitor.gotoSmallAppDialog(adTemplate);
                return;
            case 18:
                AdConvertMonitor.gotoOpenAppDialog(adTemplate);
                return;
            case 19:
                AdConvertMonitor.gotoH5PageDialog(adTemplate);
                return;
            case 20:
                AdConvertMonitor.gotoMiddlePageDialog(adTemplate);
                return;
            default:
                return;
        }
    }

    /**
     * Same fields as the other merchant reports, under the event AD_CONVERT_PARAMS_CHECK_FAILED.
     * It is sent when the merchant path has no H5 URL, and any Throwable is swallowed without
     * logging.
     */
    private static void reportConvertNotFectch(AdClickConfig adClickConfig, String h5Url) {
        if (PatchProxy.applyVoidTwoRefs(adClickConfig, h5Url, null, AdClickHelper.class, "7")) {
            return;
        }
        try {
            MerchantMonitor merchantMonitorPut = MerchantMonitor.obtain().put("h5Url", h5Url).put("creativeId", adClickConfig.adInfo.adBaseInfo.creativeId);
            boolean zIsMerchantAd = adClickConfig.isMerchantAd();
            boolean supportLoop = true;
            MerchantMonitor merchantMonitorPut2 = merchantMonitorPut.put("sceneType", zIsMerchantAd ? 1 : 0).put("merchant_version", "1.1.0");
            if (ComponentsManager.get(WebComponent.class) != null) {
                WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                Objects.requireNonNull(webComponent);
                if (!webComponent.supportAdTransactionLoop()) {
                    supportLoop = false;
                }
            } else {
                supportLoop = false;
            }
            MerchantReportManager.report("AD_CONVERT_PARAMS_CHECK_FAILED", merchantMonitorPut2.put("supportAdTransactionLoop", supportLoop).put("disableMerchantPage", adClickConfig.disableMerchantPage).build());
        } catch (Throwable unused) {
        }
    }

    /**
     * Sent after listeners are notified and before login binding starts, with the same fields as
     * the start report.
     */
    private static void reportConvertPerform(AdClickConfig adClickConfig, String h5Url) {
        if (PatchProxy.applyVoidTwoRefs(adClickConfig, h5Url, null, AdClickHelper.class, "6")) {
            return;
        }
        try {
            MerchantMonitor merchantMonitorPut = MerchantMonitor.obtain().put("h5Url", h5Url).put("creativeId", adClickConfig.adInfo.adBaseInfo.creativeId);
            boolean zIsMerchantAd = adClickConfig.isMerchantAd();
            boolean supportLoop = true;
            MerchantMonitor merchantMonitorPut2 = merchantMonitorPut.put("sceneType", zIsMerchantAd ? 1 : 0).put("merchant_version", "1.1.0");
            if (ComponentsManager.get(WebComponent.class) != null) {
                WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                Objects.requireNonNull(webComponent);
                if (!webComponent.supportAdTransactionLoop()) {
                    supportLoop = false;
                }
            } else {
                supportLoop = false;
            }
            MerchantReportManager.report("AD_CONVERT_PERFORM", merchantMonitorPut2.put("supportAdTransactionLoop", supportLoop).put("disableMerchantPage", adClickConfig.disableMerchantPage).build());
        } catch (Throwable throwable) {
            Logger.printStackTraceOnly(throwable);
        }
    }

    /**
     * Starts a merchant conversion by storing a fresh random session ID on MerchantReportManager
     * before reporting AD_CONVERT_START. Errors are swallowed silently, but the session ID is set
     * before anything in the try block can throw.
     */
    private static void reportConvertStart(AdClickConfig adClickConfig, String h5Url) {
        if (PatchProxy.applyVoidTwoRefs(adClickConfig, h5Url, null, AdClickHelper.class, "8")) {
            return;
        }
        try {
            MerchantReportManager.sessionId = UUID.randomUUID().toString();
            MerchantMonitor merchantMonitorPut = MerchantMonitor.obtain().put("h5Url", h5Url).put("creativeId", adClickConfig.adInfo.adBaseInfo.creativeId);
            boolean zIsMerchantAd = adClickConfig.isMerchantAd();
            boolean supportLoop = true;
            MerchantMonitor merchantMonitorPut2 = merchantMonitorPut.put("sceneType", zIsMerchantAd ? 1 : 0).put("merchant_version", "1.1.0");
            if (ComponentsManager.get(WebComponent.class) != null) {
                WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                Objects.requireNonNull(webComponent);
                if (!webComponent.supportAdTransactionLoop()) {
                    supportLoop = false;
                }
            } else {
                supportLoop = false;
            }
            MerchantReportManager.report("AD_CONVERT_START", merchantMonitorPut2.put("supportAdTransactionLoop", supportLoop).put("disableMerchantPage", adClickConfig.disableMerchantPage).build());
        } catch (Throwable unused) {
        }
    }

    /**
     * Sent from the auth success callbacks before the web page is opened, so it is recorded even
     * when the activity is not a FragmentActivity.
     */
    private static void reportConvertSuccess(String h5Url, AdClickConfig adClickConfig) {
        if (PatchProxy.applyVoidTwoRefs(h5Url, adClickConfig, null, AdClickHelper.class, "5")) {
            return;
        }
        try {
            MerchantMonitor merchantMonitorPut = MerchantMonitor.obtain().put("h5Url", h5Url).put("creativeId", adClickConfig.adInfo.adBaseInfo.creativeId);
            boolean zIsMerchantAd = adClickConfig.isMerchantAd();
            boolean supportLoop = true;
            MerchantMonitor merchantMonitorPut2 = merchantMonitorPut.put("sceneType", zIsMerchantAd ? 1 : 0).put("merchant_version", "1.1.0");
            if (ComponentsManager.get(WebComponent.class) != null) {
                WebComponent webComponent = ComponentsManager.get(WebComponent.class);
                Objects.requireNonNull(webComponent);
                if (!webComponent.supportAdTransactionLoop()) {
                    supportLoop = false;
                }
            } else {
                supportLoop = false;
            }
            MerchantReportManager.report("AD_CONVERT_SUCCESS", merchantMonitorPut2.put("supportAdTransactionLoop", supportLoop).put("disableMerchantPage", adClickConfig.disableMerchantPage).build());
        } catch (Throwable throwable) {
            Logger.printStackTraceOnly(throwable);
        }
    }

    /**
     * Sends the click report only when the config asks for it. The client params and extra data go
     * through as set, and they are null if never set.
     */
    private static void tryReportAdClick(AdClickConfig adClickConfig) {
        if (PatchProxy.applyVoidOneRefs(adClickConfig, null, AdClickHelper.class, "14")) {
            return;
        }
        if (adClickConfig.isNeedReport()) {
            AdReportManager.reportAdClick(adClickConfig.adTemplate, adClickConfig.clientParams, adClickConfig.getReportExtData());
        }
    }

    /**
     * Mutable, chainable carrier for one click. Most setters return this, but
     * setDisableMerchantPage, setFromSecondConfirm and setKsClickConvertType return void and end a
     * chain. The helper methods read it and also write back into it: the download helper, the
     * convert type, the disabled merchant page and the auto-report flag.
     */
    public static class AdClickConfig {
        /**
         * Set only through setAdInfo and independent of adTemplate: setAdTemplate does not update
         * it. The merchant checks and reports read it, so merchant clicks need setAdInfo called.
         */
        public AdInfo adInfo;
        private AdTemplate adTemplate;
        private ApkDownloadHelper apkDownloadHelper;
        /**
         * Values 1 and 2 skip the H5 show-page rule and, for download ads, go straight to download
         * with the compliance check off.
         */
        private int clickActionSource;
        /**
         * Read by getUnDownloadActionType: 2 selects the describe-bar type, 3 the material-jump
         * type, and anything else the action-bar type.
         */
        private int clickAreaType;
        private int clickSceneType;
        private ReportRequest.ClientParams clientParams;
        /**
         * Set to true by merchant auth error callbacks so that the retried click skips the
         * merchant path.
         */
        public boolean disableMerchantPage;
        private boolean disableSecondConfirmDialog;
        private boolean disableShowConfirmDialog;
        private boolean doNotShowDownloadDialog;
        private Context context;
        private boolean enablePauseByView;
        private boolean forceJumpActivityMiddlePage;
        /**
         * When true, notifyAdClick does nothing and the second-confirm dialog gates are skipped.
         */
        private boolean fromSecondConfirm;
        private boolean interceptKsNativeClick;
        private boolean isConvertJs;
        private boolean isFeedAdClick;
        public boolean isLandscape;
        private boolean isShowPageAdClick;
        public int itemClickType;
        /**
         * Set to 2 when an H5 or middle-page confirm dialog is shown and to 1 for the small-app
         * dialog.
         */
        private int ksClickConvertType;
        private int ksNativeClickType;
        private AdClickListener listener;
        private String liveItemId;
        private Callable<String> mLiveItemIdCallable;
        public boolean needNotification;
        private boolean needReport;
        /**
         * Play time that gotoDplink divides by 1000 and rounds up for the live deep-link report.
         */
        private long playTime;
        private JSONObject reportExtData;
        private boolean checkCompliance;
        /**
         * Read only in the default download branch of handlerAdClick, where checkCompliance
         * becomes its inverse.
         */
        public boolean closeCompliance;
        /**
         * Defaults to true and is turned off by a merchant auth failure before the fallback click;
         * this file never reads it.
         */
        public boolean autoReportAdlogClick;

        /**
         * Sets the non-zero defaults. If PatchProxy handles the call, the instance keeps plain
         * field defaults, including a null context and a false autoReportAdlogClick.
         */
        public AdClickConfig(Context context) {
            if (PatchProxy.applyVoidOneRefs(context, this, AdClickConfig.class, "1")) {
                return;
            }
            this.checkCompliance = false;
            this.closeCompliance = false;
            this.autoReportAdlogClick = true;
            this.context = context;
        }

        /**
         * Creates a new instance on every call unless PatchProxy returns one; no instance is
         * reused.
         */
        public static AdClickConfig obtain(Context context) {
            Object result = PatchProxy.applyOneRefs(context, null, AdClickConfig.class, "2");
            return result != PatchProxyResult.class ? (AdClickConfig) result : new AdClickConfig(context);
        }

        public Callable<String> getAdLivePlayModule() {
            return this.mLiveItemIdCallable;
        }

        public AdTemplate getAdTemplate() {
            return this.adTemplate;
        }

        public ApkDownloadHelper getApkDownloadHelper() {
            return this.apkDownloadHelper;
        }

        public int getClickActionSource() {
            return this.clickActionSource;
        }

        public int getClickAreaType() {
            return this.clickAreaType;
        }

        public int getClickSceneType() {
            return this.clickSceneType;
        }

        public ReportRequest.ClientParams getClientParams() {
            return this.clientParams;
        }

        public Context getContext() {
            return this.context;
        }

        public int getItemClickType() {
            return this.itemClickType;
        }

        public int getKsClickConvertType() {
            return this.ksClickConvertType;
        }

        public int getKsNativeClickType() {
            return this.ksNativeClickType;
        }

        public AdClickListener getListener() {
            return this.listener;
        }

        public String getLiveItemId() {
            return this.liveItemId;
        }

        public JSONObject getReportExtData() {
            return this.reportExtData;
        }

        public long getVideoPlayTime() {
            return this.playTime;
        }

        public boolean isCheckCompliance() {
            return this.checkCompliance;
        }

        public boolean isConvertJs() {
            return this.isConvertJs;
        }

        public boolean isDisableSecondConfirmDialog() {
            return this.disableSecondConfirmDialog;
        }

        public boolean isDisableShowConfirmDialog() {
            return this.disableShowConfirmDialog;
        }

        public boolean isDoNotShowDownloadDialog() {
            return this.doNotShowDownloadDialog;
        }

        public boolean isEnablePauseByView() {
            return this.enablePauseByView;
        }

        public boolean isFeedAdClick() {
            return this.isFeedAdClick;
        }

        public boolean isForceJumpActivityMiddlePage() {
            return this.forceJumpActivityMiddlePage;
        }

        public boolean isFromSecondConfirm() {
            return this.fromSecondConfirm;
        }

        public boolean isInterceptKsNativeClick() {
            return this.interceptKsNativeClick;
        }

        /**
         * False when adInfo was never set; otherwise the closure flag of its base info, which must
         * then be non-null.
         */
        public boolean isMerchantAd() {
            AdInfo adInfo = this.adInfo;
            if (adInfo == null) {
                return false;
            }
            return adInfo.adBaseInfo.isClosure;
        }

        public boolean isNeedReport() {
            return this.needReport;
        }

        public boolean isShowPageAdClick() {
            return this.isShowPageAdClick;
        }

        /**
         * A null template leaves any previously set adInfo unchanged rather than clearing it.
         */
        public AdClickConfig setAdInfo(AdTemplate adTemplate) {
            Object result = PatchProxy.applyOneRefs(adTemplate, this, AdClickConfig.class, "3");
            if (result != PatchProxyResult.class) {
                return (AdClickConfig) result;
            }
            if (adTemplate == null) {
                return this;
            }
            this.adInfo = AdTemplateHelper.getAdInfo(adTemplate);
            return this;
        }

        public AdClickConfig setAdLivePlayModule(@Nullable Callable<String> callable) {
            this.mLiveItemIdCallable = callable;
            return this;
        }

        public AdClickConfig setAdTemplate(AdTemplate adTemplate) {
            this.adTemplate = adTemplate;
            return this;
        }

        public AdClickConfig setApkDownloadHelper(ApkDownloadHelper apkDownloadHelper) {
            this.apkDownloadHelper = apkDownloadHelper;
            return this;
        }

        public AdClickConfig setAutoReportAdlogClick(boolean autoReportAdlogClick) {
            this.autoReportAdlogClick = autoReportAdlogClick;
            return this;
        }

        public AdClickConfig setCheckCompliance(boolean checkCompliance) {
            this.checkCompliance = checkCompliance;
            return this;
        }

        public AdClickConfig setClickActionSource(int clickActionSource) {
            this.clickActionSource = clickActionSource;
            return this;
        }

        public AdClickConfig setClickAreaType(int clickAreaType) {
            this.clickAreaType = clickAreaType;
            return this;
        }

        public AdClickConfig setClickSceneType(int clickSceneType) {
            this.clickSceneType = clickSceneType;
            return this;
        }

        public AdClickConfig setClientParams(ReportRequest.ClientParams clientParams) {
            this.clientParams = clientParams;
            return this;
        }

        public AdClickConfig setCloseCompliance(boolean closeCompliance) {
            this.closeCompliance = closeCompliance;
            return this;
        }

        public void setDisableMerchantPage(boolean disableMerchantPage) {
            this.disableMerchantPage = disableMerchantPage;
        }

        public AdClickConfig setDisableSecondConfirmDialog(boolean disableSecondConfirmDialog) {
            this.disableSecondConfirmDialog = disableSecondConfirmDialog;
            return this;
        }

        public AdClickConfig setDisableShowConfirmDialog(boolean disableShowConfirmDialog) {
            this.disableShowConfirmDialog = disableShowConfirmDialog;
            return this;
        }

        public AdClickConfig setDoNotShowDownloadDialog(boolean doNotShowDownloadDialog) {
            this.doNotShowDownloadDialog = doNotShowDownloadDialog;
            return this;
        }

        public AdClickConfig setEnablePauseByView(boolean enablePauseByView) {
            this.enablePauseByView = enablePauseByView;
            return this;
        }

        public AdClickConfig setFeedAdClick(boolean isFeedAdClick) {
            this.isFeedAdClick = isFeedAdClick;
            return this;
        }

        public AdClickConfig setForceJumpActivityMiddlePage(boolean forceJumpActivityMiddlePage) {
            this.forceJumpActivityMiddlePage = forceJumpActivityMiddlePage;
            return this;
        }

        /**
         * Does not return this, so it cannot be chained.
         */
        public void setFromSecondConfirm(boolean fromSecondConfirm) {
            this.fromSecondConfirm = fromSecondConfirm;
        }

        public AdClickConfig setIsLandscape(boolean isLandscape) {
            this.isLandscape = isLandscape;
            return this;
        }

        public AdClickConfig setItemClickType(int itemClickType) {
            this.itemClickType = itemClickType;
            return this;
        }

        /**
         * Written by the confirm-dialog branches; does not return this.
         */
        public void setKsClickConvertType(int ksClickConvertType) {
            this.ksClickConvertType = ksClickConvertType;
        }

        public AdClickConfig setListener(AdClickListener adClickListener) {
            this.listener = adClickListener;
            return this;
        }

        public AdClickConfig setLiveItemId(String liveItemId) {
            this.liveItemId = liveItemId;
            return this;
        }

        public AdClickConfig setNeedNotification(boolean needNotification) {
            this.needNotification = needNotification;
            return this;
        }

        public AdClickConfig setNeedReport(boolean needReport) {
            this.needReport = needReport;
            return this;
        }

        public AdClickConfig setReportExtData(JSONObject reportExtData) {
            this.reportExtData = reportExtData;
            return this;
        }

        public AdClickConfig setShowPageAdClick(boolean isShowPageAdClick) {
            this.isShowPageAdClick = isShowPageAdClick;
            return this;
        }

        /**
         * gotoDplink divides this value by 1000 and rounds up, so a value of 999 reports 1.
         */
        public AdClickConfig setVideoPlayTime(long playTime) {
            this.playTime = playTime;
            return this;
        }
    }
}
