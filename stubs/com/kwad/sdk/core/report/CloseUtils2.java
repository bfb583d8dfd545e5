package com.kwad.sdk.core.report;

import android.util.Log;

/**
 * Stand-in for the ad SDK's batch-report sender (no registry serves the ad SDK, and its ad server
 * can't be had): each action is written to the Android log as the JSON it would carry.
 */
public final class CloseUtils2 {
    private static final String TAG = "BatchReport";

    private CloseUtils2() {
    }

    public static void report(ReportAction action) {
        reportWithFlag(action, false);
    }

    /** realtime: the action is sent at once instead of waiting for the next batch. */
    public static void reportWithFlag(ReportAction action, boolean realtime) {
        Log.i(TAG, (realtime ? "realtime " : "") + action.toJson());
    }
}
