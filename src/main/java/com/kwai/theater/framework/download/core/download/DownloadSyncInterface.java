package com.kwai.theater.framework.download.core.download;

/**
 * A helper that follows one app download (by its id, the md5 of its url) and its package's
 * install; registered with {@link DownloadStatusManager}, which hands it each event of the
 * download with a {@link ReportRecorder}.
 */
public interface DownloadSyncInterface {
    String getDownloadId();

    String getPkgName();

    void onDownloadStart(String downloadId, ReportRecorder reportRecorder);

    void onProgressUpdate(String downloadId, int progress, int soFarBytes, int totalBytes);

    void onDownloadPaused(String downloadId, ReportRecorder reportRecorder);

    void onDownloadResumed(String downloadId, ReportRecorder reportRecorder);

    void onDownloadFinished(String downloadId, String downloadFilePath, ReportRecorder reportRecorder);

    void onDownloadFailed(String downloadId, int errorCode, String errorMsg, ReportRecorder reportRecorder);

    void onDownloadCanceled(String downloadId, ReportRecorder reportRecorder);

    void onLowStorage(String downloadId, ReportRecorder reportRecorder);

    void onInstallApkStart(String downloadId, ReportRecorder reportRecorder);

    void onInstallApkFinish(String downloadId, String packageName, ReportRecorder reportRecorder);

    void onInstallApkFail(String downloadId, Throwable throwable, ReportRecorder reportRecorder);

    void onUnInstallApkFinish(String downloadId, String packageName, ReportRecorder reportRecorder);
}
