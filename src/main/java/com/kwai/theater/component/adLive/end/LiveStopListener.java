/*
 * Callback the end manager invokes with the reason playback stopped.
 */
package com.kwai.theater.component.adLive.end;

public interface LiveStopListener {
    /**
     * 直播结束
     */
    void onLiveStop(LiveAudienceEndReason reason);
}
