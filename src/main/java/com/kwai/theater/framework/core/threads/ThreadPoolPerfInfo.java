/*
 * One thread pool sample, serialized through KsJson for reporting;
 * ThreadPoolPerfMonitor.getPerfInfo fills it, or fills only poolName and currentPoolSize for the
 * summed "total" entry.
 */
package com.kwai.theater.framework.core.threads;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class ThreadPoolPerfInfo extends BaseKCReportMsg {
    public int activeCount;
    public int corePoolSize;
    public int currentPoolSize;
    /**
     * Receives the sampling reciprocal from the config, not a count of tasks.
     */
    public int funcRatioCount;
    public long interval;
    public int maxPoolSize;
    public long passTimeStamp;
    public String poolName;
    public int queueSize;
    /**
     * Tasks completed since the previous sample of the same executor, not a running total.
     */
    public long taskSuccessCount;
    public long taskWaitAvgTime;
}
