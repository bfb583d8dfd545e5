/*
 * Receives one metric sample: begin time, cost in milliseconds, count and optional tag.
 */
package com.kwai.performance.monitor.base;

import org.jetbrains.annotations.Nullable;

public interface MetricsCallback {
    void onMetrics(long beginTimeMs,long costTimeMs,long count,@Nullable String tag);
}
