package com.kwai.theater.framework.download.core.download;

/**
 * One download event handed to every helper that follows the download: the first helper that
 * reports it marks it reported, so the event is reported once however many helpers see it.
 */
public class ReportRecorder {
    private boolean mReported;

    public synchronized boolean needReported() {
        return !mReported;
    }

    public synchronized void reported() {
        mReported = true;
    }
}
