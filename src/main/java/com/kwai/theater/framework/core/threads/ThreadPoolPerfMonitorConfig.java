/*
 * JSON config for ThreadPoolPerfMonitor: the poll delay in ms, the sampling reciprocal and the
 * number of polls.
 */
package com.kwai.theater.framework.core.threads;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class ThreadPoolPerfMonitorConfig extends BaseJsonParse {
    public long interval;
    public int rateReciprocal;
    public int threshold;
}
