package com.kwai.theater.api.host.live.info;

/**
 * Why the live player switched to another url: the player's retry and release reasons, and how
 * long it got no data.
 */
public class HostLiveUrlSwitchReason {
    public int mRetryReason;
    public int mReleaseReason;
    public long mEmptyDataDurationMs;
}
