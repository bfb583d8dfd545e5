package com.kwai.video.cache;

/**
 * Stand-in for the native media cache's download callback: progress of a download session and its
 * end.
 */
public interface AwesomeCacheCallback {
    void onSessionProgress(AcCallBackInfo acCallBackInfo);

    void onDownloadFinish(AcCallBackInfo acCallBackInfo);
}
