/*
 * Measures the time to first frame from a start timestamp and splits it into prepare and render
 * parts, with render being the total minus prepare. Callers set liveStartTs; when it is zero or
 * less, the time captured by markWayneStart is used instead. Each mark records only once, because
 * a nonzero result skips later calls.
 */
package com.kwai.video.waynelive.wayneplayer.logger;

import com.kwai.video.waynelive.debug.LiveLog;

import java.util.Locale;

public class QosStatLogger {
    public long clickToFirstFrameMs = 0;
    public long prepareMs;
    public long renderMs;
    public long liveStartTs = 0;
    public long waynePlayStartTs = 0;
    public int logId = -1;

    public void markWayneStart() {
        waynePlayStartTs = System.currentTimeMillis();
    }

    public void markPrepared() {
        if (prepareMs == 0) {
            if (liveStartTs <= 0) {
                LiveLog.logInfo(getLogTag(),
                        "clickToFirstFrame Prepare liveStartTs not set, use wayneStsartTs: " + waynePlayStartTs);
                liveStartTs = waynePlayStartTs;
            }
            prepareMs = System.currentTimeMillis() - liveStartTs;
            LiveLog.logInfo(getLogTag(), "clickToFirstFrame Prepare duration: " + prepareMs + "ms");
        }
    }

    public void markFirstFrame() {
        if (clickToFirstFrameMs == 0) {
            if (liveStartTs <= 0) {
                liveStartTs = waynePlayStartTs;
            }
            clickToFirstFrameMs = System.currentTimeMillis() - liveStartTs;
            // Render is whatever remains after prepare: start 1000, prepared 1300 and first frame
            // 1800 give a total of 800, prepare 300 and render 500; without an earlier
            // markPrepared, render equals the whole total.
            renderMs = clickToFirstFrameMs - prepareMs;
            LiveLog.logInfo(getLogTag(), "clickToFirstFrame End duration: " + toDurationString());
        }
    }

    public long getClickToFirstFrameMs() {
        return clickToFirstFrameMs;
    }

    public long getPrepareMs() {
        return prepareMs;
    }

    public long getRenderMs() {
        return renderMs;
    }

    public String toDurationString() {
        return String.format(Locale.US, "%dms(prepare:%dms render:%dms)", clickToFirstFrameMs, prepareMs, renderMs);
    }

    /**
     * Prefixes logId, which is -1 until setLogId runs, to tell instances apart in logs.
     */
    public String getLogTag() {
        return "[" + logId + "]" + "LiveQosStatLogger";
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }
}
