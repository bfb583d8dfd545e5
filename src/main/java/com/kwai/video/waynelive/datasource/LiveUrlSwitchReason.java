package com.kwai.video.waynelive.datasource;

/**
 * Why a live play moved to another url: the retry reason, the release reason of the url left, and
 * how long it had given no data.
 */
public class LiveUrlSwitchReason {
  public int mRetryReason;
  public int mReleaseReason;
  public long mEmptyDataDurationMs;
}
