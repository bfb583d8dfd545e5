/*
 * Times a Runnable on the calling thread using the elapsed-realtime clock. It wraps the run in a
 * systrace section only when LiveStreamLogger reports debug mode, and logs only runs slower than a
 * small threshold.
 */
package com.kuaishou.live.longconnection.perf;

import android.os.SystemClock;
import android.os.Trace;

import com.kuaishou.live.longconnection.logger.LiveStreamLogger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class LivePerformanceTracer {
    /**
     * Runs of 5 ms or less are never logged; the check is strictly greater, so a 5 ms run is
     * skipped and a 6 ms run is logged.
     */
    private static final int sMinCostTimeMsThreshold = 5;

    /**
     * Returns the elapsed milliseconds whether or not they were logged; if the runnable throws,
     * the exception propagates and no time is returned or logged.
     */
    public static long trace(String tag, Runnable runnable) {

        Object result =  PatchProxy.applyTwoRefs(tag, runnable, null, LivePerformanceTracer.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }

        long begin = SystemClock.elapsedRealtime();
        if (LiveStreamLogger.isDebug()) {
            Trace.beginSection(tag);
            try {
                runnable.run();
            } finally {
                Trace.endSection();
            }
        } else {
            runnable.run();
        }
        long end = SystemClock.elapsedRealtime();
        long costTime = end - begin;
        if (costTime > sMinCostTimeMsThreshold) {
            LiveStreamLogger.debugLog("LivePerformance.LiveSocket.trace", tag + ": " + costTime + "ms");
        }
        return costTime;
    }
}
