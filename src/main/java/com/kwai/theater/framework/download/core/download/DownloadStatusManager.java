package com.kwai.theater.framework.download.core.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * The download and install status of each download id (the MD5 of the download URL) as the ad
 * download helpers read it: 0 while nothing is known, 8 while the APK installs, 9 when its
 * install failed. The helpers that follow a download ({@link DownloadSyncInterface}) register here
 * and get each event of their download, with one {@link ReportRecorder} an event so it is
 * reported once; install and uninstall reach the helpers of the package.
 */
public class DownloadStatusManager {
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_INSTALLING = 8;
    public static final int STATUS_INSTALL_FAILED = 9;

    private static final DownloadStatusManager INSTANCE = new DownloadStatusManager();

    private final Map<String, Integer> mStatus = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<DownloadSyncInterface> mSyncs = new CopyOnWriteArrayList<>();

    public static DownloadStatusManager getInstance() {
        return INSTANCE;
    }

    public int getStatus(String downloadId) {
        Integer status = downloadId == null ? null : mStatus.get(downloadId);
        return status == null ? STATUS_UNKNOWN : status;
    }

    public void register(DownloadSyncInterface sync) {
        if (sync != null) {
            mSyncs.addIfAbsent(sync);
        }
    }

    public void unregister(DownloadSyncInterface sync) {
        mSyncs.remove(sync);
    }

    public void onInstallApkStart(String downloadId) {
        mStatus.put(downloadId, STATUS_INSTALLING);
        dispatch(downloadId, (sync, recorder) -> sync.onInstallApkStart(downloadId, recorder));
    }

    public void onApkInstallFailed(String downloadId, Throwable throwable) {
        mStatus.put(downloadId, STATUS_INSTALL_FAILED);
        dispatch(downloadId, (sync, recorder) -> sync.onInstallApkFail(downloadId, throwable, recorder));
    }

    public void onDownloadStart(String downloadId) {
        dispatch(downloadId, (sync, recorder) -> sync.onDownloadStart(downloadId, recorder));
    }

    public void onProgressUpdate(String downloadId, int progress, int soFarBytes, int totalBytes) {
        dispatch(downloadId, (sync, recorder) -> sync.onProgressUpdate(downloadId, progress, soFarBytes, totalBytes));
    }

    public void onDownloadPaused(String downloadId) {
        dispatch(downloadId, (sync, recorder) -> sync.onDownloadPaused(downloadId, recorder));
    }

    public void onDownloadResumed(String downloadId) {
        dispatch(downloadId, (sync, recorder) -> sync.onDownloadResumed(downloadId, recorder));
    }

    public void onDownloadFinished(String downloadId, String filePath) {
        mStatus.remove(downloadId);
        dispatch(downloadId, (sync, recorder) -> sync.onDownloadFinished(downloadId, filePath, recorder));
    }

    public void onDownloadFailed(String downloadId, int errorCode, String errorMsg) {
        dispatch(downloadId, (sync, recorder) -> sync.onDownloadFailed(downloadId, errorCode, errorMsg, recorder));
    }

    public void onDownloadCanceled(String downloadId) {
        dispatch(downloadId, (sync, recorder) -> sync.onDownloadCanceled(downloadId, recorder));
    }

    public void onLowStorage(String downloadId) {
        dispatch(downloadId, (sync, recorder) -> sync.onLowStorage(downloadId, recorder));
    }

    /** The package was installed: every helper of that package hears it. */
    public void onPackageInstalled(String packageName) {
        ReportRecorder recorder = new ReportRecorder();
        for (DownloadSyncInterface sync : mSyncs) {
            if (packageName != null && packageName.equals(sync.getPkgName())) {
                mStatus.remove(sync.getDownloadId());
                sync.onInstallApkFinish(sync.getDownloadId(), packageName, recorder);
            }
        }
    }

    public void onPackageRemoved(String packageName) {
        ReportRecorder recorder = new ReportRecorder();
        for (DownloadSyncInterface sync : mSyncs) {
            if (packageName != null && packageName.equals(sync.getPkgName())) {
                sync.onUnInstallApkFinish(sync.getDownloadId(), packageName, recorder);
            }
        }
    }

    /** Hands one event, with one recorder, to each helper of the download. */
    private void dispatch(String downloadId, BiConsumer<DownloadSyncInterface, ReportRecorder> event) {
        if (downloadId == null) {
            return;
        }
        ReportRecorder recorder = new ReportRecorder();
        for (DownloadSyncInterface sync : mSyncs) {
            if (downloadId.equals(sync.getDownloadId())) {
                event.accept(sync, recorder);
            }
        }
    }
}
