/*
 * Mutable record of one playback session's statistics, filled through its public fields and
 * printed by toString. The constructor starts both stat JSON strings as empty, while the maps and
 * the session string stay null until assigned.
 */
package com.kwai.library.kwaiplayerkit.framework.statistics;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Map;

public class SessionStatisticsData {

    public static final String EXTRA_DETACH_PLAYER_REPORT = "EXTRA_DETACH_PLAYER_REPORT";

    public static final String EXTRA_REPORT_WITH_NO_PLAYER = "EXTRA_REPORT_WITH_NO_PLAYER";

    public static final String EXTRA_VSE_FIX_COUNT = "EXTRA_VSE_FIX_COUNT";

    /**
     * Null until assigned; toString prints it as null.
     */
    @Nullable
    public Map<String, Object> mExtras;

    public long mMediaDuration;
    public long mPlayDuration;
    public long mPlayPauseDuration;
    public long mClickToFirstFrame;

    public long mPrepareDuration;
    public long mBufferDuration;

    /**
     * Left null by the constructor, so toString prints mUuidSession='null' until it is set.
     */
    public String mUuidSession;
    public boolean mHasDownloaded;
    public int mStalledCount;
    public float mFps;
    public long mMaxPlayedPos;


    public long mBackgroundPlayDuration;

    @Nullable
    public Map<String, Long> mCustomPlayDuration;

    public String mVideoStatJson;
    public String mBriefVideoStatJson;

    public SessionStatisticsData() {
        if (PatchProxy.applyVoid(this, SessionStatisticsData.class, "1")) {
            return;
        }

        // Empty strings make toString show mVideoStatJson='' rather than 'null' for a fresh
        // instance.
        mVideoStatJson = "";
        mBriefVideoStatJson = "";
    }

    @Override
    public String toString() {
        // A PatchProxy result other than the marker replaces the generated text.
        Object result = PatchProxy.apply(this, SessionStatisticsData.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Fields appear in declaration order. mUuidSession and the two JSON strings are wrapped in
        // single quotes; the rest are printed bare.
        return "SessionStatisticsData{" +
                "mExtras=" + mExtras +
                ", mMediaDuration=" + mMediaDuration +
                ", mPlayDuration=" + mPlayDuration +
                ", mPlayPauseDuration=" + mPlayPauseDuration +
                ", mClickToFirstFrame=" + mClickToFirstFrame +
                ", mPrepareDuration=" + mPrepareDuration +
                ", mBufferDuration=" + mBufferDuration +
                ", mUuidSession='" + mUuidSession + '\'' +
                ", mHasDownloaded=" + mHasDownloaded +
                ", mStalledCount=" + mStalledCount +
                ", mFps=" + mFps +
                ", mMaxPlayedPos=" + mMaxPlayedPos +
                ", mBackgroundPlayDuration=" + mBackgroundPlayDuration +
                ", mCustomPlayDuration=" + mCustomPlayDuration +
                ", mVideoStatJson='" + mVideoStatJson + '\'' +
                ", mBriefVideoStatJson='" + mBriefVideoStatJson + '\'' +
                '}';
    }
}
