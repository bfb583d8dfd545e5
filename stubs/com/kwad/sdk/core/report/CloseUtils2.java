package com.kwad.sdk.core.report;

import android.util.Log;

import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * Stand-in for the ad SDK's batch-report sender (no registry serves the ad SDK, and its ad server
 * can't be had): each action is written to the Android log as the JSON it would carry.
 */
public final class CloseUtils2 {
    private static final String TAG = "BatchReport";

    private CloseUtils2() {
    }

    /** Sent at once when the app's batch-report settings ({@link BatchReportConfig}) name the action's type. */
    public static void report(ReportAction action) {
        BatchReportConfig settings = ServiceProvider.get(BatchReportConfig.class);
        reportWithFlag(action, settings != null && settings.needRealtimeReport(action.actionType));
    }

    /** realtime: the action is sent at once instead of waiting for the next batch. */
    public static void reportWithFlag(ReportAction action, boolean realtime) {
        Log.i(TAG, (realtime ? "realtime " : "") + action.toJson());
    }
}
