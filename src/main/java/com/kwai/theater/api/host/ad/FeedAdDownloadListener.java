/*
 * Download and install callbacks for a feed ad, given as the nullable listener to
 * IHostBdAdFeed.registerViewForInteraction; pause and progress events carry an int progress.
 */
package com.kwai.theater.api.host.ad;

import androidx.annotation.Keep;

import com.kwai.theater.api.core.constant.TargetApiVersion;

@Keep
@TargetApiVersion(6)
public interface FeedAdDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onDownloadPaused(int progress);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();

    void onDownloadProgress(int progress);
}
