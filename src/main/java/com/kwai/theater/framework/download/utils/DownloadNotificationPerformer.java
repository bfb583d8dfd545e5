/*
 * Callbacks for showing, updating and clearing per-download notifications through pending,
 * progress, error, completion and install events; getNotificationPerformer supplies
 * AdDownloadNotificationPerformer as the default.
 */
package com.kwai.theater.framework.download.utils;

import java.io.File;

public interface DownloadNotificationPerformer {

    void cancelNotify(int downloadId);

    void notifyDownloadCompleted(DownloadTask downloadTask);

    void notifyDownloadError(DownloadTask downloadTask);

    void notifyDownloadPending(DownloadTask downloadTask);

    void notifyDownloadProgress(DownloadTask downloadTask, boolean indeterminate);

    void notifyInstallComplete(String targetFilePath);

    void notifyDownloadComplete(File file);
}
