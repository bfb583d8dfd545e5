package com.kwai.theater.framework.core.api;

/**
 * The state of an ad's app download as a view shows it: idle, started, the percent done, paused,
 * failed, finished (ready to install) and installed.
 */
public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onPaused(int progress);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
