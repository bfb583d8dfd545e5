package com.kwai.video.hodor.logEvent;

/**
 * Stand-in for the native download engine's stat hub, which keeps the host's CDN reporter. The
 * Java stand-in engine downloads nothing of its own, so it has no report to hand on.
 */
public final class LogStatEvent {
    private static final LogStatEvent sInstance = new LogStatEvent();

    private volatile CdnLogReporter mCdnStatLog;

    private LogStatEvent() {
    }

    public static LogStatEvent getInstance() {
        return sInstance;
    }

    public void setCdnStatLog(CdnLogReporter reporter) {
        mCdnStatLog = reporter;
    }

    public CdnLogReporter getCdnStatLog() {
        return mCdnStatLog;
    }
}
