/*
 * Tracks the download and install state of one ad's app and turns a click on its download button
 * into the matching action. The state lives in an AdDownloadStatus taken from the ad;
 * DownloadStatusManager callbacks for this helper's download id update it, and checkLocalStatus
 * reconciles it with the device (installed package, file on disk). Each change reaches the
 * registered AdDownloadListener objects on the UI thread through updateDownloadProgress.
 * handleDownloadClick reads the status and chooses start, pause, resume, install or open,
 * returning the integer result of that path. Callers call release when done so the manager
 * registration and listeners are dropped.
 */
package com.kwai.theater.component.base.ad.convert.download;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.kwad.sdk.core.diskcache.ApkCacheManager;
import com.kwad.sdk.core.report.AdReportHelper;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper;
import com.kwai.theater.component.base.ad.convert.market.AdAppMarketHelper;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.NetworkMonitor;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.model.AdDownloadStatus;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.download.core.download.DownloadHelper;
import com.kwai.theater.framework.download.core.download.DownloadParams;
import com.kwai.theater.framework.download.core.download.DownloadStatusManager;
import com.kwai.theater.framework.download.core.download.DownloadSyncInterface;
import com.kwai.theater.framework.download.core.download.ReportRecorder;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdDownloadHelper implements DownloadSyncInterface, NetworkMonitor.NetworkListener {
    private static final String TAG = "AdDownloadHelper";
    /**
     * The ad whose app is downloaded; it supplies the package name, download URL, market URL and
     * the DownloadParams built for every start or resume.
     */
    private KwaiAdInfo mAd;
    /**
     * Shared mutable state for this ad: status code, progress, byte counts, download id and file
     * path. Every callback and checkLocalStatus write into this one object, and listeners only
     * ever see it through updateDownloadProgress.
     */
    private AdDownloadStatus mAdDownloadStatus;
    /**
     * Newest listener first, because addAdDownloadListener inserts at index 0. Mutated only inside
     * runnables posted to the UI thread, apart from clear in release.
     */
    private List<AdDownloadListener> mAdDownloadListeners;
    /**
     * Read once in the constructor; when false, a click during an active download (status 2)
     * returns 0 instead of pausing.
     */
    private boolean mDownloadPauseEnable;
    /**
     * Config of the most recent handleDownloadClick, kept so onNetworkChange can restart a failed
     * download without a new click; null until the first click.
     */
    private AdConvertConfig mConvertConfig;

    private boolean mRetryH5Opened;

    public AdDownloadHelper(@NonNull KwaiAdInfo mAd) {
        this(mAd, (AdDownloadListener) null);
    }

    /**
     * Returns 2 without starting anything when there is no network and shows the network error
     * toast. Otherwise it builds DownloadParams from the ad, copies the config's notification
     * flag, starts the download, reports click type 12 and returns 3.
     */
    private int downloadAppDirect(AdConvertConfig mConvertConfig) {
        Context context = mConvertConfig.context;
        if (!NetUtil.isNetworkConnected(context)) {
            AppToastUtil.showNetWorkError(context);
            return 2;
        } else {
            DownloadParams downloadParams = DownloadParams.transform(mAd);
            downloadParams.needNotification = mConvertConfig.needNotification;
            DownloadHelper.startDownloadApp(downloadParams);
            AdConvertHelper.notifyAdClick(mConvertConfig, 12);
            return 3;
        }
    }

    /**
     * Succeeds only if AdAppMarketHelper manages to open a market for the ad's market URL and
     * package name. A false result lets startDownload fall through to downloading the APK.
     */
    private static boolean gotoAppstore(AdConvertConfig adConvertConfig) {
        KwaiAdInfo adInfo = adConvertConfig.adInfo;
        String marketUrl = AdInfo2Helper.getMarketUrl(adInfo);
        String appPackageName = AdInfo2Helper.getAppPackageName(adInfo);
        return AdAppMarketHelper.tryOpenAppMarket(adConvertConfig.context, adInfo, marketUrl, appPackageName);
    }

    /**
     * A status of 0 from the manager leaves the ad's own status unchanged, so a download already
     * known to the manager takes precedence. checkLocalStatus then corrects that value against the
     * device before listeners are updated.
     */
    private void initDownloadStatus() {
        int status = DownloadStatusManager.getInstance().getStatus(getDownloadId());
        if (status != 0) {
            mAdDownloadStatus.status = status;
        }
        checkLocalStatus();
        updateDownloadStatusText();
    }

    /**
     * Builds a fresh config on the application context with local convert type 2, copying click
     * type, report data and the convert listener from the caller's config. The rest of the
     * caller's config is not carried over.
     */
    private int openApp(AdConvertConfig mConvertConfig) {
        AdConvertConfig adConvertConfigObtain = AdConvertConfig.obtain(ServiceProvider.getContext());
        adConvertConfigObtain
                .setLocalConvertType(2)
                .setItemClickType(mConvertConfig.itemClickType)
                .setReportExtData(mConvertConfig.reportExtData)
                .setAdConvertListener(mConvertConfig.adConvertListener)
                .setAdInfo(mAd);
        return AdConvertHelper.handlerAdClick(adConvertConfigObtain);
    }

    /**
     * Shows nothing and returns false unless the ad asks for a confirmation dialog. The positive
     * button starts a new click with local convert type 3, which is one of the two types
     * startDownload sends straight to downloadAppDirect, so confirming does not open the dialog
     * again.
     */
    private boolean showDownloadTipsDialog(AdConvertConfig mConvertConfig) {
        if (!AdInfo2Helper.showDownloadDialog(mConvertConfig.adInfo)) {
            return false;
        }
        final Context context = mConvertConfig.context;
        KSCenterDialog.Companion.applyStyle(
                        R.style.style_alertdialog_standard,
                        new KwaiDialogBuilder(
                                ActivityContext.getInstance().getCurrentOptimizeActivity(),
                                "downloadConfirmDialog"))
                .setTitleText("确认下载" + AdInfo2Helper.getAppName(mAd) + "APP吗？")
                .setPositiveText("下载")
                .setNegativeText("取消")
                .onPositive(
                        (dialog, which) ->
                                AdConvertHelper.handlerAdClick(
                                        AdConvertConfig.obtain(context)
                                                .setLocalConvertType(3)
                                                .setAdInfo(mAd)))
                .setCanceledOnTouchOutside(true)
                .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
                .show();
        // True means only that the dialog was shown; the download waits for the positive button.
        return true;
    }

    /**
     * The order decides precedence: types 3 and 4 go straight to the download; otherwise the app
     * market is tried first (result 11), an empty download URL gives 0, the confirmation dialog
     * gives 8, and only then does the download start directly (2 or 3).
     */
    private int startDownload(AdConvertConfig adConvertConfig) {
        int localConvertType = adConvertConfig.localConvertType;
        if (localConvertType == 3 || localConvertType == 4) {
            return downloadAppDirect(adConvertConfig);
        }
        if (gotoAppstore(adConvertConfig)) {
            AdConvertHelper.notifyAdClick(adConvertConfig, 7);
            return 11;
        }
        if (TextUtils.isEmpty(AdInfo2Helper.getDownloadUrl(mAd))) {
            return 0;
        }
        if (showDownloadTipsDialog(adConvertConfig)) {
            AdConvertHelper.notifyAdClick(adConvertConfig, 17);
            return 8;
        }
        return downloadAppDirect(adConvertConfig);
    }

    /**
     * Translates the current status into exactly one listener callback, except status 1, which
     * reports a start and then 0 percent. Statuses 0, 4 and 5 all look idle to a listener; status
     * 9 and unknown codes send nothing.
     */
    private void updateDownloadProgress(@NonNull AdDownloadListener adDownloadListener) {
        int progress = this.mAdDownloadStatus.progress;
        switch (this.mAdDownloadStatus.status) {
            case 0:
            case 4:
            case 5:
                adDownloadListener.onIdle();
                return;
            case 1:
                adDownloadListener.onDownloadStarted();
                adDownloadListener.onDownloadProgress(0);
                return;
            case 2:
                adDownloadListener.onDownloadProgress(progress);
                return;
            case 3:
                adDownloadListener.onDownloadPaused(progress);
                return;
            case 6:
                adDownloadListener.onDownloadFailed();
                return;
            case 7:
            case 8:
                adDownloadListener.onDownloadFinished();
                return;
            case 10:
                adDownloadListener.onInstalled();
                return;
            default:
                return;
        }
    }

    /**
     * Posted rather than run inline, so callbacks from download threads reach listeners on the UI
     * thread. The list is copied first, so a listener that adds or removes listeners while being
     * notified does not disturb the loop; null entries are skipped.
     */
    private void updateDownloadStatusText() {
        Utils.postOnUiThread(
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        ArrayList arrayList = new ArrayList(mAdDownloadListeners.size());
                        arrayList.addAll(mAdDownloadListeners);
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            AdDownloadListener adDownloadListener = (AdDownloadListener) it.next();
                            if (adDownloadListener != null) {
                                updateDownloadProgress(adDownloadListener);
                            }
                        }
                    }
                });
    }

    /**
     * Null is ignored. The contains check keeps each listener once; re-adding an existing listener
     * still refreshes the local status and sends it the current state right away.
     */
    @UiThread
    public void addAdDownloadListener(final AdDownloadListener adDownloadListener) {
        if (adDownloadListener == null) {
            return;
        }
        Utils.runOnUiThread(
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (!mAdDownloadListeners.contains(adDownloadListener)) {
                            mAdDownloadListeners.add(0, adDownloadListener);
                        }
                        checkLocalStatus();
                        updateDownloadProgress(adDownloadListener);
                    }
                });
    }

    /**
     * Reconciles the stored status with the device. An installed package forces 10; a recorded 10
     * whose package is gone resets to 0; a 7 or 8 whose file is missing resets to 0; a 0 whose URL
     * already has a file on disk becomes 7. Example: an app uninstalled with its APK still cached
     * goes 10 to 0 to 7, so the next click installs. Does nothing when no application context is
     * available.
     */
    public void checkLocalStatus() {
        String appPackageName = AdInfo2Helper.getAppPackageName(mAd);
        Context context = ServiceProvider.getContext();
        if (context == null) {
            return;
        }
        if (PackageUtil.isPkgInstalled(context, appPackageName)) {
            if (this.mAdDownloadStatus.status != 10) {
                this.mAdDownloadStatus.status = 10;
                updateDownloadStatusText();
                return;
            }
            return;
        }
        // The download id and path are kept; only status and progress are cleared, so the file
        // check below can still find the earlier file.
        if (this.mAdDownloadStatus.status == 10) {
            this.mAdDownloadStatus.status = 0;
            this.mAdDownloadStatus.progress = 0;
            updateDownloadStatusText();
        }

        int status = this.mAdDownloadStatus.status;

        if (status == 7 || status == 8) {
            String downloadFilePath = this.mAdDownloadStatus.downloadFilePath;
            if (TextUtils.isEmpty(downloadFilePath) || !new File(downloadFilePath).exists()) {
                this.mAdDownloadStatus.status = 0;
                this.mAdDownloadStatus.progress = 0;
                updateDownloadStatusText();
            }
        }
        // Re-read after the resets above, so a status just cleared to 0 can be upgraded to 7 in
        // the same call.
        if (this.mAdDownloadStatus.status == 0) {
            String downloadFilePath =
                    DownloadHelper.getDownloadFilePath(DownloadParams.transform(this.mAd).mFileUrl);
            if (TextUtils.isEmpty(downloadFilePath) || !new File(downloadFilePath).exists()) {
                return;
            }
            AdDownloadStatus adDownloadStatus = this.mAdDownloadStatus;
            adDownloadStatus.downloadFilePath = downloadFilePath;
            adDownloadStatus.status = 7;
            updateDownloadStatusText();
        }
    }

    public KwaiAdInfo getAd() {
        return mAd;
    }

    @Override // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public String getDownloadId() {
        return mAdDownloadStatus.downloadId;
    }

    /**
     * Refreshes against the device first, so callers get the installed or file-present state
     * rather than the last callback's value.
     */
    public int getLocalDownloadStatus() {
        checkLocalStatus();
        return this.mAdDownloadStatus.status;
    }

    @Override // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public String getPkgName() {
        return AdInfo2Helper.getAppPackageName(mAd);
    }

    /**
     * Stores the config for later Wi-Fi retries and checks the device before choosing. Statuses 0,
     * 1, 4, 5 and 6 start a download, 2 pauses only when pausing is enabled, 3 resumes, 7, 8 and 9
     * install, 10 opens the app, and any other value returns 0.
     */
    public int handleDownloadClick(AdConvertConfig adConvertConfig) {
        this.mConvertConfig = adConvertConfig;
        this.mRetryH5Opened = false;
        checkLocalStatus();
        int status = this.mAdDownloadStatus.status;
        switch (status) {
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
                return startDownload(adConvertConfig);
            case 2:
                return this.mDownloadPauseEnable ? pauseDownloadApp(adConvertConfig) : 0;
            case 3:
                return resumeDownloadApp(adConvertConfig);
            case 7:
            case 8:
            case 9:
                break;
            case 10:
                return openApp(adConvertConfig);
            default:
                return 0;
        }
        return installApp(adConvertConfig);
    }

    /**
     * Reports click type 6, then installs from the stored file path; the callback reports action
     * type 37 when installation starts. Always returns 7, whatever the install outcome.
     */
    public int installApp(AdConvertConfig adConvertConfig) {
        AdConvertHelper.notifyAdClick(adConvertConfig, 6);
        PackageUtil.CallBack callBack =
                new PackageUtil.CallBack() {
                    @Override
                    public void onInstallFail(Throwable throwable) {
                    }

                    @Override
                    public void onInstallStart() {
                        AdPbReportManager.reportAdlog(
                                AdLogMetaData.obtainActionType(mAd, 37));
                    }
                };
        PackageUtil.installApp(
                this.mAdDownloadStatus.downloadFilePath, callBack);
        return 7;
    }

    @Override
    // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onDownloadCanceled(String downloadId, ReportRecorder reportRecorder) {
        if (!this.mAdDownloadStatus.downloadId.equals(downloadId)) {
            return;
        }
        if (this.mAdDownloadStatus.status != 4) {
            if (reportRecorder.needReported()) {
                AdPbReportManager.reportAdlog(
                        AdLogMetaData.obtainActionType(mAd, 35));
                reportRecorder.reported();
            }
        }
        this.mAdDownloadStatus.status = 4;
        updateDownloadStatusText();
    }

    @Override
    // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onDownloadFailed(String downloadId, int errorCode, String errorMsg, ReportRecorder reportRecorder) {
        if (!this.mAdDownloadStatus.downloadId.equals(downloadId)) {
            return;
        }
        this.mAdDownloadStatus.status = 6;
        updateDownloadStatusText();
        // The recorder is marked reported here, as in the other handlers.
        if (reportRecorder.needReported()) {
            AdReportHelper.ReportError reportError = new AdReportHelper.ReportError(errorCode, errorMsg);
            AdLogMetaData adLogMetaDataObtainActionType = AdLogMetaData.obtainActionType(mAd, 40);
            AdPbReportManager.reportAdlog(adLogMetaDataObtainActionType);
            reportRecorder.reported();
        }
    }

    @Override
    // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onDownloadFinished(
            String downloadId, String downloadFilePath, ReportRecorder reportRecorder) {
        if (!this.mAdDownloadStatus.downloadId.equals(downloadId)) {
            return;
        }
        Logger.d("AdDownloadHelper", "onDownloadFinished");
        this.mAdDownloadStatus.downloadFilePath = downloadFilePath;
        this.mAdDownloadStatus.progress = 100;
        this.mAdDownloadStatus.status = 7;
        updateDownloadStatusText();
        if (reportRecorder.needReported()) {
            reportRecorder.reported();
            AdLogMetaData adLogMetaDataObtainActionType =
                    AdLogMetaData.obtainActionType(mAd, 31);
            AdPbReportManager.reportAdlog(adLogMetaDataObtainActionType);
            ApkCacheManager.getInstance().trimCache();
        }
    }

    @Override
    // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onDownloadPaused(String downloadId, ReportRecorder reportRecorder) {
        if (!this.mAdDownloadStatus.downloadId.equals(downloadId)) {
            return;
        }
        if (this.mAdDownloadStatus.status != 3) {
            if (reportRecorder.needReported()) {
                AdPbReportManager.reportAdlog(
                        AdLogMetaData.obtainActionType(mAd, 33));
                reportRecorder.reported();
            }
        }
        AdDownloadStatus adDownloadStatus = this.mAdDownloadStatus;
        adDownloadStatus.status = 3;
        updateDownloadStatusText();
    }

    @Override
    // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onDownloadResumed(String downloadId, ReportRecorder reportRecorder) {
        if (!this.mAdDownloadStatus.downloadId.equals(downloadId)) {
            return;
        }
        if (this.mAdDownloadStatus.status != 2) {
            if (reportRecorder.needReported()) {
                AdPbReportManager.reportAdlog(
                        AdLogMetaData.obtainActionType(mAd, 34));
                reportRecorder.reported();
            }
        }
        AdDownloadStatus adDownloadStatus = this.mAdDownloadStatus;
        adDownloadStatus.status = 2;
        updateDownloadStatusText();
    }

    @Override
    // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onDownloadStart(String downloadId, ReportRecorder reportRecorder) {
        if (!this.mAdDownloadStatus.downloadId.equals(downloadId)) {
            return;
        }
        this.mAdDownloadStatus.status = 1;
        updateDownloadStatusText();
        if (reportRecorder.needReported()) {
            this.mAdDownloadStatus.mStartDownloadTime = SystemClock.elapsedRealtime();
            AdPbReportManager.reportAdlog(
                    AdLogMetaData.obtainActionType(mAd, 30));
            reportRecorder.reported();
        }
    }

    @Override // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onInstallApkFail(
            String downloadId, Throwable throwable, ReportRecorder reportRecorder) {
        if (!this.mAdDownloadStatus.downloadId.equals(downloadId)) {
            return;
        }
        this.mAdDownloadStatus.status = 9;
        updateDownloadStatusText();
        if (reportRecorder.needReported()) {
            reportRecorder.reported();
        }
    }

    @Override
    // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onInstallApkFinish(
            String downloadId, String packageName, ReportRecorder reportRecorder) {
        this.mAdDownloadStatus.status = 10;
        updateDownloadStatusText();
        if (reportRecorder.needReported()) {
            AdLogMetaData adLogMetaDataObtainActionType =
                    AdLogMetaData.obtainActionType(mAd, 32);
            AdPbReportManager.reportAdlog(adLogMetaDataObtainActionType);
            reportRecorder.reported();
        }
    }

    @Override
    // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onInstallApkStart(String downloadId, ReportRecorder reportRecorder) {
        if (!this.mAdDownloadStatus.downloadId.equals(downloadId)) {
            return;
        }
        Logger.d("AdDownloadHelper", "onInstallApkStart");
        this.mAdDownloadStatus.status = 8;
        updateDownloadStatusText();
        if (reportRecorder.needReported()) {
            AdPbReportManager.reportAdlog(
                    AdLogMetaData.obtainActionType(mAd, 37));
            reportRecorder.reported();
        }
    }

    @Override
    // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onLowStorage(String downloadId, ReportRecorder reportRecorder) {
        if (!this.mAdDownloadStatus.downloadId.equals(downloadId)) {
            return;
        }
        if (reportRecorder.needReported()) {
            reportRecorder.reported();
        }
    }

    @Override // com.kwai.theater.framework.core.NetworkMonitor.NetworkListener
    public void onNetworkChange(NetworkMonitor.NetworkState networkState) {
        if (this.mAdDownloadStatus.status == 6
                && networkState == NetworkMonitor.NetworkState.NETWORK_WIFI
                && this.mConvertConfig != null) {
            downloadAppDirect(this.mConvertConfig);
        }
    }

    @Override
    // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onProgressUpdate(String downloadId, int progress, int soFarBytes, int totalBytes) {
        if (!this.mAdDownloadStatus.downloadId.equals(downloadId)) {
            return;
        }
        AdDownloadStatus adDownloadStatus = this.mAdDownloadStatus;
        adDownloadStatus.status = 2;
        adDownloadStatus.progress = progress;
        adDownloadStatus.soFarBytes = soFarBytes;
        adDownloadStatus.totalBytes = totalBytes;
        Logger.d("AdDownloadHelper", "onProgressUpdate: " + progress);
        updateDownloadStatusText();
    }

    @Override
    // com.kwai.theater.framework.download.core.download.DownloadSyncInterface
    public void onUnInstallApkFinish(
            String downloadId, String packageName, ReportRecorder reportRecorder) {
        if (!this.mAdDownloadStatus.downloadId.equals(downloadId)) {
            return;
        }
        checkLocalStatus();
        if (reportRecorder.needReported()) {
            reportRecorder.reported();
        }
    }

    /**
     * The config argument is not read; the pause goes through the download id and returns 4. The
     * status changes only when the onDownloadPaused callback arrives.
     */
    public int pauseDownloadApp(AdConvertConfig adConvertConfig) {
        DownloadHelper.pauseDownloadApp(this.mAdDownloadStatus.downloadId);
        return 4;
    }

    /**
     * Null is ignored. Unlike addAdDownloadListener, this runs on the calling thread and does not
     * register the listener.
     */
    public void refreshStatus(AdDownloadListener adDownloadListener) {
        if (adDownloadListener == null) {
            return;
        }
        checkLocalStatus();
        updateDownloadProgress(adDownloadListener);
    }

    /**
     * Clears the listeners immediately, not through the UI thread, then unregisters from the
     * manager so callbacks stop. The network listener is unregistered only under the same
     * condition that registered it in the constructor.
     */
    public void release() {
        mAdDownloadListeners.clear();
        DownloadStatusManager.getInstance().unregister(this);
        if (isWifiResumeDownload()) {
            NetworkMonitor.getInstance().unregisterNetworkListener(this);
        }
    }

    /**
     * Null is ignored. Removal is posted to the UI thread, so a status update already queued may
     * still reach the listener.
     */
    public void removeAdDownloadListener(final AdDownloadListener adDownloadListener) {
        if (adDownloadListener == null) {
            return;
        }
        Utils.runOnUiThread(
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        mAdDownloadListeners.remove(adDownloadListener);
                    }
                });
    }

    /**
     * Resuming restarts the download with fresh DownloadParams from the ad, without copying the
     * config's notification flag, and returns 5. The status changes only through later callbacks.
     */
    public int resumeDownloadApp(AdConvertConfig adConvertConfig) {
        DownloadParams downloadParamsTransform = DownloadParams.transform(mAd);
        DownloadHelper.startDownloadApp(downloadParamsTransform);
        return 5;
    }

    /**
     * The listener list is created before initDownloadStatus, whose update reads it, and the
     * status object is set first because getDownloadId reads it. Registration with the manager
     * comes after the initial status is computed. A null listener is ignored by
     * addAdDownloadListener.
     */
    public AdDownloadHelper(@NonNull KwaiAdInfo kwaiAdInfo,
                            @Nullable AdDownloadListener adDownloadListener) {
        this.mAdDownloadListeners = new ArrayList<>();
        this.mAd = kwaiAdInfo;
        AdDownloadStatus adDownloadStatus =
                AdInfo2Helper.getAdDownloadStatus(kwaiAdInfo);
        this.mAdDownloadStatus = adDownloadStatus;
        this.mDownloadPauseEnable = AdInfo2Helper.getDownloadPauseEnable();
        initDownloadStatus();
        DownloadStatusManager.getInstance().register(this);
        if (isWifiResumeDownload()) {
            NetworkMonitor.getInstance().registerNetworkListener(ServiceProvider.getContext(), this);
        }
        addAdDownloadListener(adDownloadListener);
    }

    // Resuming a failed download on Wi-Fi is currently disabled.
    private boolean isWifiResumeDownload() {
        // Because this returns false, the constructor and release skip the network listener
        // registration.
        return false;
    }
}
