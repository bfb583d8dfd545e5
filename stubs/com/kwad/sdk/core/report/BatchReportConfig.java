package com.kwad.sdk.core.report;

/**
 * Stand-in for the ad SDK's batch-report settings, which the app hands in through
 * {@code ServiceProvider.put(BatchReportConfig.class, ...)}: how many actions a batch holds before it is sent, and
 * which action types are sent at once. {@link CloseUtils2} reads the second.
 */
public interface BatchReportConfig {
    int getBatchReportCatchLimit();

    boolean needRealtimeReport(long actionType);
}
