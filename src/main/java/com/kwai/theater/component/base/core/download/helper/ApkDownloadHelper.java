/*
 * Tracks one ad's app download and install state and turns a user click into the matching action.
 * That action can be to start, pause, resume, install or open the app, or to show a confirm
 * dialog, compliance dialog or landing page instead. The state lives in mAdInfo's status and
 * progress fields. The constructor seeds them from DownloadStatusManager, reconciles them with the
 * device through checkLocalStatus, then registers this helper for download and install callbacks,
 * which update the status for a matching downloadId and fire reports. Every status change posts a
 * replay of the current state to all registered KsAppDownloadListeners, and clear() undoes the
 * registrations.
 */
package com.kwai.theater.component.base.core.download.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.kwad.sdk.core.diskcache.ApkCacheManager;
import com.kwad.sdk.core.report.UnionAdReporter;
import com.kwai.theater.component.base.core.download.dialog.DownloadTipsDialog;
import com.kwai.theater.component.base.core.download.secondConfirm.SecondConfirmDialogFragment;
import com.kwai.theater.component.base.core.local.LocalAdForceActiveHelper;
import com.kwai.theater.component.base.core.offline.page.AdWebViewActivityProxy;
import com.kwai.theater.component.base.core.offline.page.DownloadLandPageActivity;
import com.kwai.theater.core.PluginLoaderImpl;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.Clearable;
import com.kwai.theater.framework.core.NetworkMonitor;
import com.kwai.theater.framework.core.api.KsAppDownloadListener;
import com.kwai.theater.framework.core.commercial.apk.ApkDownloadMonitor;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdMatrixInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.download.core.DownloadDataHelper;
import com.kwai.theater.framework.download.core.download.DownloadHelper;
import com.kwai.theater.framework.download.core.download.DownloadParams;
import com.kwai.theater.framework.download.core.download.DownloadStatusManager;
import com.kwai.theater.framework.download.core.download.DownloadSyncInterface;
import com.kwai.theater.framework.download.core.download.ReportRecorder;
import com.kwai.theater.framework.download.core.download.helper.AppDownloadListener;
import com.kwai.theater.framework.core.download.helper.AppMarketUtil;
import com.kwai.theater.utility.Md5Util;
import com.kwai.theater.utility.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Click entry points return int codes to the caller. The status values handled below are the ones
 * the sync callbacks set: 1 start, 2 progress, 3 paused, 4 canceled, 6 failed, 7 finished, 8
 * install started, 9 install failed, 10 installed.
 */
public class ApkDownloadHelper
        implements DownloadSyncInterface, Clearable, NetworkMonitor.NetworkListener {
    private static final String TAG = "ApkDownloadHelper";

    /**
     * AdInfo taken from the template. Its status, progress and downloadFilePath are rewritten in
     * place by checkLocalStatus and by every sync callback, so click handling always reads the
     * latest value here.
     */
    @NonNull
    private AdInfo mAdInfo;
    /**
     * Newest listener first, with no duplicates. addAdDownloadListener and
     * removeAdDownloadListener change it only on the main looper, posting there when called from
     * another thread.
     */
    private List<KsAppDownloadListener> mAdDownloadListeners = new ArrayList();
    /**
     * Reset on each performDownloadClick and set when a failed download opens the H5 page, so a
     * click leads to at most one H5 page.
     */
    private boolean retryH5Opened;
    @NonNull
    private AdTemplate mTemplate;
    /**
     * Main-looper handler, used to deliver listener callbacks and to defer listener list changes
     * made off the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Optional handler that can take over the download dialog; when set and it returns true,
     * handleDownload stops and returns 10.
     */
    private DownloadDialogHandler mInjectDownloadDialogHandler;
    /**
     * Extra JSON passed along with the resume, pause, finish, cancel and install-finish reports.
     */
    private JSONObject mReportExtData;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnShowListener mOnShowListener;
    /**
     * Read once in the constructor; performDownloadClick pauses a running download only when this
     * is true.
     */
    private boolean downloadPauseEnable;

    /**
     * Order matters here: the listener is added first, so it receives a callback for the
     * template's own status. initDownloadStatus then merges the shared status and posts a second
     * update. Registration comes last, so callbacks arrive only after the state is seeded.
     */
    public ApkDownloadHelper(
            @NonNull AdTemplate adTemplate,
            JSONObject reportExtData,
            @Nullable KsAppDownloadListener ksAppDownloadListener) {
        this.mTemplate = adTemplate;
        this.mAdInfo = AdTemplateHelper.getAdInfo(adTemplate);
        this.mReportExtData = reportExtData;
        if (ksAppDownloadListener != null) {
            addAdDownloadListener(ksAppDownloadListener);
        }
        initDownloadStatus();
        downloadPauseEnable =
                AdInfoHelper.isDownloadPauseEnable(AdTemplateHelper.getAdInfo(mTemplate));
        registerListeners();
    }

    public ApkDownloadHelper(@NonNull AdTemplate adTemplate, @NonNull KsAppDownloadListener ksAppDownloadListener) {
        this(adTemplate, null, ksAppDownloadListener);
    }

    public ApkDownloadHelper(@NonNull AdTemplate adTemplate, JSONObject reportExtData) {
        this(adTemplate, reportExtData, null);
    }

    public ApkDownloadHelper(@NonNull AdTemplate adTemplate) {
        this(adTemplate, null, null);
    }

    /**
     * Overrides the URL and package from the template. The downloadId becomes the MD5 of the URL,
     * so the same URL always maps to the same download. The main constructor read the status under
     * the old id, so it is read again under the new one.
     */
    public ApkDownloadHelper(@NonNull AdTemplate adTemplate, KsAppDownloadListener ksAppDownloadListener, String url, String appPackageName) {
        this(adTemplate, ksAppDownloadListener);
        this.mAdInfo.adConversionInfo.appDownloadUrl = url;
        this.mAdInfo.adBaseInfo.appPackageName = appPackageName;
        this.mAdInfo.downloadId = Md5Util.md5(url);
        initDownloadStatus();
    }

    /**
     * Chooses a compliance action from getActionType. Type 1 shows the compliance dialog when the
     * template enables it and returns 8 either way. Type 2 opens the joint landing page and
     * returns 9. Type 3 does nothing and returns 1. Any other type falls through to the download
     * tips dialog, returning 8, or otherwise starts the download, returning 3.
     */
    private int complianceClickAction(AdClickHelper.AdClickConfig adClickConfig) {
        int result;
        Context context = adClickConfig.getContext();
        AdTemplate adTemplate = adClickConfig.getAdTemplate();
        int actionType = getActionType(adClickConfig);
        switch (actionType) {
            case 1:
                if (!AdMatrixInfoHelper.isShowComplianceDialog(adTemplate)) {
                    return 8;
                }
                DownloadTipsDialog.showDialog(context,
                        new DownloadTipsDialog.Builder()
                                .setAdTemplate(adTemplate)
                                .setUrl(AdMatrixInfoHelper.getComplianceDialogUrl(adTemplate))
                                .setOnShowListener(mOnShowListener)
                                .setOnDismissListener(mOnDismissListener)
                                .build());
                return 8;
            case 2:
                return showJointLandingPage(adClickConfig.getContext(), adClickConfig.getAdTemplate());
            case 3:
                return 1;
            default:
                if (showDownloadTipsDialog(adClickConfig)) {
                    result = 8;
                } else {
                    result = downloadApp(adClickConfig);
                }
                return result;
        }
    }

    // 是否需要展示下载确认弹窗
    private static boolean isNeedShow(AdClickHelper.AdClickConfig adClickConfig) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adClickConfig.getAdTemplate());
        if (AdInfoHelper.getSecWindowsPopSwitch(adInfo)) {
            if (!DownloadLandPageActivity.showingAdWebViewLandPage && !adClickConfig.getAdTemplate().isWebViewDownload) {
                return AdInfoHelper.getWindowPopNotWifiSwitch(adInfo)
                        && !NetUtil.isWifiConnected(adClickConfig.getContext());
            }
            return true;
        }
        return AdInfoHelper.getWindowPopNotWifiSwitch(adInfo) && !NetUtil.isWifiConnected(adClickConfig.getContext());
    }


    /**
     * Reports the market opening with type 0; handleDownload reports the first market path with
     * type 1.
     */
    private boolean openAppstore(AdClickHelper.AdClickConfig adClickConfig) {
        boolean tryOpenAppMarket = AppMarketUtil.tryOpenAppMarket(adClickConfig.getContext(), this.mTemplate);
        if (tryOpenAppMarket) {
            UnionAdReporter.reportOpenAppMarket(this.mTemplate, 0);
        }
        return tryOpenAppMarket;
    }

    /**
     * Returns 9 even when context or template is null and nothing is launched.
     */
    private static int showJointLandingPage(Context context, AdTemplate adTemplate) {
        if (context != null && adTemplate != null) {
            DownloadLandPageActivity.launch(context, adTemplate, false);
        }
        return 9;
    }

    /**
     * A status of 0 from DownloadStatusManager is treated as "nothing known", so the AdInfo's own
     * status is kept. checkLocalStatus may then override either value from the device. The result
     * reaches listeners through a posted update.
     */
    private void initDownloadStatus() {
        int status = DownloadStatusManager.getInstance().getStatus(getDownloadId());
        if (status != 0) {
            this.mAdInfo.status = status;
        }
        checkLocalStatus();
        updateDownloadStatusText();
    }

    /**
     * Maps the current status to a single listener callback. Statuses 5, 9 and any unlisted value
     * produce no callback. Status 1 first reports progress 0 and then start. An
     * AppDownloadListener gets onDownloadStarted directly, while any other implementation is
     * wrapped so that a throw there is only logged.
     */
    private void updateDownloadProgress(@NonNull KsAppDownloadListener ksAppDownloadListener) {
        AdInfo adInfo = this.mAdInfo;
        int progress = adInfo.progress;
        switch (adInfo.status) {
            case 0:
            case 4:
                ksAppDownloadListener.onIdle();
                return;
            case 1:
                ksAppDownloadListener.onProgressUpdate(0);
                if (ksAppDownloadListener instanceof AppDownloadListener) {
                    ((AppDownloadListener) ksAppDownloadListener).onDownloadStarted();
                    return;
                }
                try {
                    ksAppDownloadListener.onDownloadStarted();
                    return;
                } catch (Throwable throwable) {
                    Logger.printStackTraceOnly(throwable);
                    return;
                }
            case 2:
                ksAppDownloadListener.onProgressUpdate(progress);
                return;
            case 3:
                ksAppDownloadListener.onPaused(progress);
                return;
            case 6:
                ksAppDownloadListener.onDownloadFailed();
                return;
            case 7:
            case 8:
                ksAppDownloadListener.onDownloadFinished();
                return;
            case 10:
                ksAppDownloadListener.onInstalled();
                return;
            default:
                return;
        }
    }

    /**
     * Posts even when already on the main thread, so listeners are called on a later loop pass.
     * The copy lets a listener add or remove listeners during the loop without a
     * ConcurrentModificationException on the live list.
     */
    private void updateDownloadStatusText() {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<KsAppDownloadListener> arrayList = new ArrayList<>(ApkDownloadHelper.this.mAdDownloadListeners.size());
                arrayList.addAll(ApkDownloadHelper.this.mAdDownloadListeners);
                for (KsAppDownloadListener ksAppDownloadListener : arrayList) {
                    if (ksAppDownloadListener != null) {
                        ApkDownloadHelper.this.updateDownloadProgress(ksAppDownloadListener);
                    }
                }
            }
        });
    }

    /**
     * Tries each path in order and stops at the first that takes the click. First the market URL
     * through tryOpenMiAppStore, reported as type 1, and then the generic app market; both return
     * 11. Next comes the injected dialog handler (10), then a network check that shows a toast and
     * returns 2. Then native-click interception, then the compliance flow, then the tips dialog
     * (8), and finally the download itself (3).
     */
    private int handleDownload(final AdClickHelper.AdClickConfig adClickConfig) {
        Context context = adClickConfig.getContext();
        if (AppMarketUtil.tryOpenMiAppStore(context, AdInfoHelper.getMarketUrl(this.mAdInfo), this.mTemplate)) {
            UnionAdReporter.reportOpenAppMarket(this.mTemplate, 1);
            return 11;
        } else if (openAppstore(adClickConfig)) {
            return 11;
        } else {
            if (injectDownloadDialog(adClickConfig)) {
                return 10;
            }
            if (!NetUtil.isNetworkConnected(context)) {
                AppToastUtil.showNetWorkError(context);
                return 2;
            } else if (adClickConfig.isInterceptKsNativeClick()) {
                return injectKsNativeClick(adClickConfig);
            } else {
                if (adClickConfig.isCheckCompliance()) {
                    return complianceClickAction(adClickConfig);
                }
                if (showDownloadTipsDialog(adClickConfig)) {
                    return 8;
                }
                return downloadApp(adClickConfig);
            }
        }
    }

    /**
     * Type 1 starts the download directly and skips every dialog. Type 2 shows the compliance
     * dialog only when the template enables it, yet returns 8 in both cases. Any other type
     * returns 1 and does nothing.
     */
    private int injectKsNativeClick(@NonNull AdClickHelper.AdClickConfig adClickConfig) {
        Context context = adClickConfig.getContext();
        AdTemplate adTemplate = adClickConfig.getAdTemplate();
        int ksNativeClickType = adClickConfig.getKsNativeClickType();
        if (ksNativeClickType == 1) {
            return downloadApp(adClickConfig);
        }
        if (ksNativeClickType != 2) {
            return 1;
        }
        if (AdMatrixInfoHelper.isShowComplianceDialog(adTemplate)) {
            DownloadTipsDialog.showDialog(context,
                    new DownloadTipsDialog.Builder()
                            .setAdTemplate(adTemplate)
                            .setUrl(AdMatrixInfoHelper.getComplianceDialogUrl(adTemplate))
                            .setOnShowListener(mOnShowListener)
                            .setOnDismissListener(mOnDismissListener)
                            .build());
        }
        return 8;
    }

    /**
     * The handler's boolean decides whether the click is consumed. With no handler set this
     * returns false and handleDownload continues.
     */
    private boolean injectDownloadDialog(final AdClickHelper.AdClickConfig adClickConfig) {
        DownloadDialogHandler downloadDialogHandler = this.mInjectDownloadDialogHandler;
        if (downloadDialogHandler != null) {
            return downloadDialogHandler.handleDownloadDialog(
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // -1 is DialogInterface.BUTTON_POSITIVE. The status is read when the
                            // button is pressed, not when the dialog was shown, so a download that
                            // finished meanwhile is installed rather than restarted. Status 2 and
                            // unknown values do nothing.
                            if (which == -1) {
                                switch (ApkDownloadHelper.this.mAdInfo.status) {
                                    case 0:
                                    case 1:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                        ApkDownloadHelper.this.downloadApp(adClickConfig);
                                        break;
                                    case 7:
                                    case 8:
                                    case 9:
                                        ApkDownloadHelper.this.installApp();
                                        break;
                                    case 10:
                                        ApkDownloadHelper.this.directOpenApp();
                                        break;
                                }
                            }
                        }
                    });
        }
        return false;
    }

    /**
     * The dialog is skipped when the caller forbids it, when the download is paused (status 3),
     * when the template disables the confirm dialog, or when isNeedShow says no. Otherwise the
     * result is whatever showDialog reports, and true makes callers return 8 instead of
     * downloading.
     */
    private boolean showDownloadTipsDialog(AdClickHelper.AdClickConfig adClickConfig) {
        if (adClickConfig.isDoNotShowDownloadDialog() || this.mAdInfo.status == 3 || !AdMatrixInfoHelper.showDownloadConfirmDialog(this.mTemplate) || !isNeedShow(adClickConfig)) {
            return false;
        }
        return DownloadTipsDialog.showDialog(adClickConfig.getContext(),
                new DownloadTipsDialog.Builder()
                        .setAdTemplate(this.mTemplate)
                        .setUrl(AdMatrixInfoHelper.getDownloadConfirmUrl(this.mTemplate))
                        .setOnShowListener(mOnShowListener)
                        .setOnDismissListener(mOnDismissListener)
                        .build());
    }

    /**
     * Runs only below API level 29 and when the SDK config enables force-active.
     * LocalAdForceActiveHelper.addCount must return true before an open is attempted, and the
     * force-open report is sent only if the app actually opened.
     */
    private boolean handleForceOpenApp() {
        boolean opened = false;
        if (Build.VERSION.SDK_INT >= 29 || !SdkConfigManager.isAdForceActive()) {
            return false;
        }
        boolean addCount = LocalAdForceActiveHelper.addCount(PluginLoaderImpl.get().getContext());
        Logger.d(TAG, "handleForceOpenApp enableForceOpen: " + addCount);
        if (addCount) {
            opened = forceOpenApp();
        }
        if (opened) {
            UnionAdReporter.reportForceOpenApp(this.mTemplate);
        }
        return opened;
    }

    /**
     * Uses the plugin context and a fresh click config, not the user's. A deep-link result of 1
     * counts as opened with no further report. Otherwise the app is launched by package name, and
     * the open is reported only on success.
     */
    private boolean forceOpenApp() {
        Context context = PluginLoaderImpl.get().getContext();
        AdClickHelper.AdClickConfig adClickConfig = new AdClickHelper.AdClickConfig(context);
        if (DeepLinkHelper.handleDeepLink(adClickConfig.setAdTemplate(this.mTemplate), 1) == 1) {
            return true;
        }
        boolean openApp = PackageUtil.openApp(context, AdInfoHelper.getAppPackageName(this.mAdInfo));
        if (openApp) {
            UnionAdReporter.reportOpenApp(this.mTemplate);
        }
        return openApp;
    }

    /**
     * Picks one field of the compliance info by click area: 2 gives describeBarType, 3 gives
     * materialJumpType, and any other area gives actionBarType. It returns 0 when there is no
     * compliance info, which complianceClickAction handles through its default branch. For
     * example, area 3 with materialJumpType 2 opens the joint landing page.
     */
    public static int getActionType(AdClickHelper.AdClickConfig adClickConfig) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adClickConfig.getAdTemplate());
        if (adInfo.downloadSafeInfo.complianceInfo == null) {
            return 0;
        }
        int clickAreaType = adClickConfig.getClickAreaType();
        if (clickAreaType == 2) {
            return adInfo.downloadSafeInfo.complianceInfo.describeBarType;
        }
        if (clickAreaType != 3) {
            return adInfo.downloadSafeInfo.complianceInfo.actionBarType;
        }
        return adInfo.downloadSafeInfo.complianceInfo.materialJumpType;
    }

    /**
     * Short-circuit: the market is tried only from status 0, so no market opens once a download
     * has any other state.
     */
    public boolean isMarketSuccess(AdClickHelper.AdClickConfig adClickConfig) {
        return this.mAdInfo.status == 0 && openAppstore(adClickConfig);
    }

    /**
     * If called off the main thread, the list insert is posted, but the status check and the first
     * callback still run at once on the calling thread.
     */
    @UiThread
    public void addAdDownloadListener(@Nullable final KsAppDownloadListener ksAppDownloadListener) {
        if (ksAppDownloadListener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (!this.mAdDownloadListeners.contains(ksAppDownloadListener)) {
                    this.mAdDownloadListeners.add(0, ksAppDownloadListener);
                }
            } else {
                this.mHandler.post(new Runnable() {
                    public void run() {
                        if (!ApkDownloadHelper.this.mAdDownloadListeners.contains(ksAppDownloadListener)) {
                            ApkDownloadHelper.this.mAdDownloadListeners.add(0, ksAppDownloadListener);
                        }
                    }
                });
            }
            checkLocalStatus();
            updateDownloadProgress(ksAppDownloadListener);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.mOnShowListener = onShowListener;
    }

    /**
     * Re-reads device state before dispatch, so an app installed or uninstalled outside this
     * helper is handled correctly. For example, status 7 with the package now installed becomes 10
     * and goes to openApp. Status 2 pauses only when both the view and the ad allow it, and
     * otherwise returns 0, as do unknown statuses.
     */
    public int performDownloadClick(AdClickHelper.AdClickConfig adClickConfig) {
        this.retryH5Opened = false;
        checkLocalStatus();
        switch (this.mAdInfo.status) {
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
                return handleDownload(adClickConfig);
            case 2:
                if (adClickConfig.isEnablePauseByView() && this.downloadPauseEnable) {
                    return pauseDownloadApp();
                }
                break;
            case 3:
                return resumeDownloadApp(adClickConfig);
            case 7:
            case 8:
            case 9:
                return installApp();
            case 10:
                return openApp(adClickConfig);
        }
        return 0;
    }

    /**
     * Uses the cached status without checkLocalStatus and never starts a download. Pre-download
     * statuses only try the app market (11, else 0). Status 2 and unknown values return 0.
     */
    public int performFeedDownloadClick(AdClickHelper.AdClickConfig adClickConfig) {
        switch (this.mAdInfo.status) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
                if (openAppstore(adClickConfig)) {
                    return 11;
                }
                return 0;
            case 7:
            case 8:
            case 9:
                return installApp();
            case 10:
                return openApp(adClickConfig);
            default:
                return 0;
        }
    }

    /**
     * Returns 4 right away; the status changes only when onDownloadPaused arrives for this id.
     */
    public int pauseDownloadApp() {
        DownloadHelper.pauseDownloadApp(this.mAdInfo.downloadId);
        return 4;
    }

    /**
     * Returns 6 whether or not the app opened; only the report depends on success.
     */
    public int directOpenApp() {
        if (PackageUtil.openApp(PluginLoaderImpl.get().getContext(), AdInfoHelper.getAppPackageName(this.mAdInfo))) {
            UnionAdReporter.reportOpenApp(this.mTemplate);
        }
        return 6;
    }

    /**
     * Uses the same path as a fresh download; only the return code differs (5 rather than 3).
     */
    public int resumeDownloadApp(AdClickHelper.AdClickConfig adClickConfig) {
        downloadApp(adClickConfig);
        return 5;
    }

    /**
     * The second-confirm dialog needs an Activity behind the context and the AdInfo switch. It is
     * skipped for clicks that already come from that dialog, so confirming opens the app directly
     * instead of showing the dialog again. The convert type is set on the config before it is
     * handed to the dialog.
     */
    public int openApp(AdClickHelper.AdClickConfig adClickConfig) {
        Activity activityFromContext = WrapperUtils.getActivityFromContext(adClickConfig.getContext());
        if (activityFromContext == null || !AdInfoHelper.enableSecondAppDialog(this.mAdInfo) || adClickConfig.isFromSecondConfirm() || adClickConfig.isDisableSecondConfirmDialog()) {
            return directOpenApp();
        }
        adClickConfig.setKsClickConvertType(1);
        SecondConfirmDialogFragment.showSecondConfirmDialog(activityFromContext, adClickConfig);
        return 18;
    }

    /**
     * With a null config, the notification flag stays as DownloadParams.transform set it;
     * onNetworkChange relies on this when it restarts a failed download.
     */
    public int downloadApp(@Nullable AdClickHelper.AdClickConfig adClickConfig) {
        DownloadParams transform = DownloadParams.transform(this.mAdInfo);
        if (adClickConfig != null) {
            transform.needNotification = adClickConfig.needNotification;
        }
        DownloadHelper.startDownloadApp(transform);
        return 3;
    }

    /**
     * Installs from the cached downloadFilePath and returns 7 before the outcome is known. The
     * start report here uses type 1, while onInstallApkStart uses type 2.
     */
    public int installApp() {
        PackageUtil.installApp(this.mAdInfo.downloadFilePath, new PackageUtil.CallBack() {
            @Override
            public void onInstallFail(Throwable throwable) {
                ApkDownloadMonitor.reportInstallApkError(ApkDownloadHelper.this.mTemplate, 100003, Log.getStackTraceString(throwable));
            }

            @Override
            public void onInstallStart() {
                UnionAdReporter.reportInstallStart(ApkDownloadHelper.this.mTemplate, 1);
                ApkDownloadMonitor.reportInstallApkStart(ApkDownloadHelper.this.mTemplate);
            }
        });
        return 7;
    }

    public int getLocalDownloadStatus() {
        checkLocalStatus();
        return this.mAdInfo.status;
    }

    /**
     * Installed package always wins, giving status 10. Otherwise a leftover 10 becomes 0, and 7 or
     * 8 with a missing file becomes 0. Then 0 with an APK at the expected path becomes 7 and
     * stores that path. Example: the app is uninstalled while its APK remains, so 10 becomes 0 and
     * then 7, and the next click installs again. With no plugin context nothing changes.
     */
    public void checkLocalStatus() {
        String appPackageName = this.mAdInfo.adBaseInfo.appPackageName;
        Context context = PluginLoaderImpl.get().getContext();
        if (context == null) {
            return;
        }
        if (PackageUtil.isPkgInstalled(context, appPackageName)) {
            this.mAdInfo.status = 10;
            return;
        }
        AdInfo adInfo = this.mAdInfo;
        if (adInfo.status == 10) {
            adInfo.status = 0;
            adInfo.progress = 0;
        }
        int status = this.mAdInfo.status;
        if (status == 7 || status == 8) {
            String filePath = this.mAdInfo.downloadFilePath;
            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                AdInfo adInfo2 = this.mAdInfo;
                adInfo2.status = 0;
                adInfo2.progress = 0;
            }
        }
        if (this.mAdInfo.status == 0) {
            String downloadFilePath = DownloadHelper.getDownloadFilePath(this.mAdInfo);
            if (!TextUtils.isEmpty(downloadFilePath) && new File(downloadFilePath).exists()) {
                AdInfo adInfo3 = this.mAdInfo;
                adInfo3.downloadFilePath = downloadFilePath;
                adInfo3.status = 7;
            }
        }
    }

    /**
     * The network listener is registered only when wifi-resume is enabled; clear() checks the same
     * flag before unregistering.
     */
    public void registerListeners() {
        DownloadStatusManager.getInstance().register(this);
        if (SdkConfigManager.isWifiResumeDownload()) {
            NetworkMonitor.getInstance().registerNetworkListener(PluginLoaderImpl.get().getContext(), this);
        }
    }

    public void removeAdDownloadListener(@Nullable final KsAppDownloadListener ksAppDownloadListener) {
        if (ksAppDownloadListener != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.mAdDownloadListeners.remove(ksAppDownloadListener);
            } else {
                this.mHandler.post(new Runnable() {
                    public void run() {
                        ApkDownloadHelper.this.mAdDownloadListeners.remove(ksAppDownloadListener);
                    }
                });
            }
        }
    }

    public void setDownloadSource(int downloadSource) {
        this.mTemplate.downloadSource = downloadSource;
    }

    /**
     * Replays the current state to one listener without adding it to the list.
     */
    public void refreshStatus(@Nullable KsAppDownloadListener ksAppDownloadListener) {
        if (ksAppDownloadListener != null) {
            checkLocalStatus();
            updateDownloadProgress(ksAppDownloadListener);
        }
    }

    public void setReportExtData(JSONObject reportExtData) {
        this.mReportExtData = reportExtData;
    }

    @NonNull
    public AdTemplate getTemplate() {
        return this.mTemplate;
    }

    /**
     * Key used for DownloadStatusManager lookups and matched by every sync callback below.
     */
    @Override
    public String getDownloadId() {
        return this.mAdInfo.downloadId;
    }

    @Override
    public String getPkgName() {
        return this.mAdInfo.adBaseInfo.appPackageName;
    }

    @Override
    public void onProgressUpdate(String downloadId, int progress, int soFarBytes, int totalBytes) {
        if (this.mAdInfo.downloadId.equals(downloadId)) {
            AdInfo adInfo = this.mAdInfo;
            adInfo.status = 2;
            adInfo.progress = progress;
            adInfo.soFarBytes = soFarBytes;
            adInfo.totalBytes = totalBytes;
            updateDownloadStatusText();
        }
    }

    @Override
    public void onDownloadStart(String downloadId, ReportRecorder reportRecorder) {
        if (this.mAdInfo.downloadId.equals(downloadId)) {
            this.mAdInfo.status = 1;
            updateDownloadStatusText();
            if (reportRecorder.needReported()) {
                this.mAdInfo.mStartDownloadTime = SystemClock.elapsedRealtime();
                UnionAdReporter.reportDownloadStart(this.mTemplate);
                reportRecorder.reported();
                ApkDownloadMonitor.reportDownloadStart(this.mTemplate);
            }
        }
    }

    @Override
    public void onDownloadResumed(String downloadId, ReportRecorder reportRecorder) {
        if (this.mAdInfo.downloadId.equals(downloadId)) {
            // The resume report fires only on a change into status 2 and only once per recorder;
            // the status is set after this check.
            if (this.mAdInfo.status != 2 && reportRecorder.needReported()) {
                UnionAdReporter.reportDownloadResume(this.mTemplate, this.mReportExtData);
                reportRecorder.reported();
                ApkDownloadMonitor.reportDownloadResume(this.mTemplate);
            }
            this.mAdInfo.status = 2;
            updateDownloadStatusText();
        }
    }

    @Override
    public void onDownloadPaused(String downloadId, ReportRecorder reportRecorder) {
        if (this.mAdInfo.downloadId.equals(downloadId)) {
            // The pause report fires only on a change into status 3; repeated pause events just
            // refresh listeners.
            if (this.mAdInfo.status != 3 && reportRecorder.needReported()) {
                UnionAdReporter.reportDownloadPause(this.mTemplate, this.mReportExtData);
                reportRecorder.reported();
                ApkDownloadMonitor.reportDownloadPause(this.mTemplate);
            }
            this.mAdInfo.status = 3;
            updateDownloadStatusText();
        }
    }

    @Override
    public void onDownloadFinished(String downloadId, String downloadFilePath, ReportRecorder reportRecorder) {
        // Progress is forced to 100 and the file path stored, so checkLocalStatus can later verify
        // the file. On the first report it measures elapsed time since the start stamp, saves the
        // template under this id and trims the APK cache.
        if (this.mAdInfo.downloadId.equals(downloadId)) {
            AdInfo adInfo = this.mAdInfo;
            adInfo.downloadFilePath = downloadFilePath;
            adInfo.progress = 100;
            adInfo.status = 7;
            updateDownloadStatusText();
            if (reportRecorder.needReported()) {
                reportRecorder.reported();
                UnionAdReporter.reportDownloadFinish(this.mTemplate, this.mReportExtData);
                long elapsedRealtime = SystemClock.elapsedRealtime() - this.mAdInfo.mStartDownloadTime;
                ApkDownloadMonitor.reportDownloadFinish(this.mTemplate, elapsedRealtime);
                DownloadDataHelper.getInstance().saveAdTemplate(downloadId, this.mTemplate);
                ApkCacheManager.getInstance().trimCache();
            }
        }
    }

    @Override
    public void onDownloadFailed(String downloadId, int errorCode, String errorMsg, ReportRecorder reportRecorder) {
        if (this.mAdInfo.downloadId.equals(downloadId)) {
            this.mAdInfo.status = 6;
            updateDownloadStatusText();
            if (reportRecorder.needReported()) {
                UnionAdReporter.reportDownloadFail(this.mTemplate, new UnionAdReporter.DownloadError(errorCode, errorMsg));
                String appDownloadUrl = this.mAdInfo.adConversionInfo.appDownloadUrl;
                reportRecorder.reported();
                ApkDownloadMonitor.reportDownloadError(this.mTemplate, errorCode, errorMsg);
            }
            // Opens the H5 page once when a retry window is set, the failure falls inside it and
            // an H5 URL exists. Times are in elapsedRealtime milliseconds. For example, with
            // retryH5TimeStep 5000, a failure 3000 ms after start launches the page, and one at
            // 6000 ms does not.
            if (this.mAdInfo.adConversionInfo.retryH5TimeStep > 0 && !this.retryH5Opened && SystemClock.elapsedRealtime() - this.mAdInfo.mStartDownloadTime < this.mAdInfo.adConversionInfo.retryH5TimeStep && !TextUtils.isEmpty(AdInfoHelper.getH5Url(this.mAdInfo))) {
                AdWebViewActivityProxy.launch(PluginLoaderImpl.get().getContext(), this.mTemplate);
                retryH5Opened = true;
            }
        }
    }

    @Override
    public void onInstallApkStart(String downloadId, ReportRecorder reportRecorder) {
        if (this.mAdInfo.downloadId.equals(downloadId)) {
            // Status 8 is later mapped to installApp on click, and checkLocalStatus resets it to 0
            // if the APK file disappears.
            this.mAdInfo.status = 8;
            updateDownloadStatusText();
            if (reportRecorder.needReported()) {
                UnionAdReporter.reportInstallStart(this.mTemplate, 2);
                reportRecorder.reported();
                ApkDownloadMonitor.reportInstallApkStart(this.mTemplate);
            }
        }
    }

    @Override
    public void onInstallApkFinish(String downloadId, String filePath, ReportRecorder reportRecorder) {
        // Like the other callbacks, only an install-finish event for this downloadId sets this
        // helper to 10 and may fire its reports and force-open.
        if (!this.mAdInfo.downloadId.equals(downloadId)) {
            return;
        }
        this.mAdInfo.status = 10;
        updateDownloadStatusText();
        // The force-open attempt and the removal of the saved template happen only with the first
        // reported finish.
        if (reportRecorder.needReported()) {
            UnionAdReporter.reportInstallFinish(this.mTemplate, this.mReportExtData);
            reportRecorder.reported();
            ApkDownloadMonitor.reportInstallApkFinish(this.mTemplate);
            handleForceOpenApp();
            DownloadDataHelper.getInstance().removeAdTemplate(getDownloadId());
        }
    }

    @Override
    public void onInstallApkFail(String downloadId, Throwable throwable, ReportRecorder reportRecorder) {
        if (this.mAdInfo.downloadId.equals(downloadId)) {
            // checkLocalStatus leaves 9 unchanged unless the package shows as installed, so a
            // later click retries installApp.
            this.mAdInfo.status = 9;
            updateDownloadStatusText();
            if (reportRecorder.needReported()) {
                reportRecorder.reported();
                ApkDownloadMonitor.reportInstallApkError(this.mTemplate, 100003, Log.getStackTraceString(throwable));
            }
        }
    }

    @Override
    public void onUnInstallApkFinish(String downloadId, String packageName, ReportRecorder reportRecorder) {
        if (this.mAdInfo.downloadId.equals(downloadId)) {
            // No status is set directly; checkLocalStatus moves 10 to 0, or to 7 when the APK is
            // still on disk.
            checkLocalStatus();
            if (reportRecorder.needReported()) {
                reportRecorder.reported();
                ApkDownloadMonitor.reportUnInstallApkFinish(this.mTemplate);
            }
        }
    }

    @Override
    public void onLowStorage(String downloadId, ReportRecorder reportRecorder) {
        // Reports only; the download status is not changed.
        if (this.mAdInfo.downloadId.equals(downloadId)) {
            if (reportRecorder.needReported()) {
                reportRecorder.reported();
                UnionAdReporter.reportLowStorage(this.mTemplate);
                ApkDownloadMonitor.reportDownloadLowStorage(this.mTemplate);
            }
        }
    }

    @Override
    public void onDownloadCanceled(String downloadId, ReportRecorder reportRecorder) {
        // The cancel report fires only on a change into status 4. After that, clicks route status
        // 4 back through handleDownload.
        if (this.mAdInfo.downloadId.equals(downloadId)) {
            if (this.mAdInfo.status != 4 && reportRecorder.needReported()) {
                UnionAdReporter.reportDownloadCancel(this.mTemplate, this.mReportExtData);
                reportRecorder.reported();
                ApkDownloadMonitor.reportDownloadCanceled(this.mTemplate);
            }
            this.mAdInfo.status = 4;
            updateDownloadStatusText();
        }
    }


    @Override
    public void clear() {
        clearListeners();
        DownloadStatusManager.getInstance().unregister(this);
        if (SdkConfigManager.isWifiResumeDownload()) {
            NetworkMonitor.getInstance().unregisterNetworkListener(this);
        }
    }

    @Override
    public void onNetworkChange(NetworkMonitor.NetworkState networkState) {
        if (this.mAdInfo.status == 6 && networkState == NetworkMonitor.NetworkState.NETWORK_WIFI) {
            downloadApp(null);
        }
    }

    public void clearListeners() {
        if (this.mAdDownloadListeners != null) {
            this.mAdDownloadListeners.clear();
        }
    }

    /**
     * Returning true tells handleDownload that the implementation shows its own dialog. The
     * listener it receives acts only on the positive button.
     */
    public interface DownloadDialogHandler {
        boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener);
    }

    public void setDownloadDialogHandler(DownloadDialogHandler downloadDialogHandler) {
        this.mInjectDownloadDialogHandler = downloadDialogHandler;
    }
}
