/*
 * Callbacks for an ad app download's states: idle, started, progress, paused, failed, finished and
 * installed.
 */
package com.kwai.theater.component.base.ad.convert.download;

public interface AdDownloadListener {

    void onDownloadFailed();

    void onDownloadFinished();

    void onDownloadPaused(int progress);

    void onDownloadProgress(int progress);

    void onDownloadStarted();

    void onIdle();

    void onInstalled();
}
