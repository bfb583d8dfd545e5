/*
 * Reports a feed ad video's playback from load or error through start, pause, resume and
 * completion, plus progress given as a current value and a duration.
 */
package com.kwai.theater.api.host.ad;

import androidx.annotation.Keep;

import com.kwai.theater.api.core.constant.TargetApiVersion;

@Keep
@TargetApiVersion(22)
public interface FeedAdVideoListener {
    void onVideoLoad();

    void onVideoError(int errorCode, int extraCode);

    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onVideoAdComplete();

    void onProgressUpdate(long current, long duration);
}
