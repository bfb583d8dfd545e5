package com.kwai.theater.api.host.common;

import java.io.File;

/**
 * Implemented in KRNDownloadBehavior.
 */
public interface IHostDownloadListener {
    void onDownloadCanceled(int taskId);

    void onDownloadCompleted(int taskId, File file);

    void onDownloadError(int taskId, Throwable e);

    void onDownloadLowStorage(int taskId);

    void onDownloadPaused(int taskId, long downloadedSize, long totalSize);

    void onDownloadPending(int taskId, long downloadedSize, long totalSize);

    void onDownloadProgress(int taskId, long downloadedSize, long totalSize);

    void onDownloadResumed(int taskId, long downloadedSize, long totalSize);

    void onDownloadStart(int taskId);
}
