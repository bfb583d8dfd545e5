/*
 * Declares callbacks that report a download's state changes: idle, started, progress, paused,
 * failed, finished and installed.
 */
package com.kwai.theater.component.base.ad.convert.download;

public interface DownloadListener {
    void onDownloadFinished();

    void onDownloadProgress(final int progress);

    void onIdle();

    void onDownloadStarted();

    void onDownloadPaused(final int progress);

    void onDownloadFailed();

    void onInstalled();
}
