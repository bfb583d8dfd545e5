/*
 * Converts restart reasons between the LiveRestartReason enum and int codes 1 to 5, with the two
 * overloads mirroring each other; for example, PULL_STREAM_FAIL maps to 2 and 2 maps back to
 * PULL_STREAM_FAIL.
 */
package com.kwai.theater.api.component.live.utils;

import com.kwai.video.waynelive.LiveRestartReason;

public class LiveRestartReasonUtil {

    public static int getRestartReason(LiveRestartReason restartReason) {
        if (restartReason == LiveRestartReason.ANCHOR_FALL_BACK) {
            return 1;
        } else if (restartReason == LiveRestartReason.PULL_STREAM_FAIL) {
            // 拉流失败
            return 2;
        } else if (restartReason == LiveRestartReason.UPDATE_FULL_CONFIG) {
            return 3;
        } else if (restartReason == LiveRestartReason.LATENCY_CHANGED) {
            return 4;
        } else if (restartReason == LiveRestartReason.REFETCH_STREAM) {
            return 5;
        } else {
            // Any other value, including DEFAULT and null, yields 0; the comparisons are by
            // identity, so null raises no exception.
            return 0;
        }
    }

    public static LiveRestartReason getRestartReason(int restartReason) {
        if (restartReason == 1) {
            return LiveRestartReason.ANCHOR_FALL_BACK;
        } else if (restartReason == 2) {
            // 拉流失败
            return LiveRestartReason.PULL_STREAM_FAIL;
        } else if (restartReason == 3) {
            return LiveRestartReason.UPDATE_FULL_CONFIG;
        } else if (restartReason == 4) {
            return LiveRestartReason.LATENCY_CHANGED;
        } else if (restartReason == 5) {
            return LiveRestartReason.REFETCH_STREAM;
        } else {
            // Codes 0, negatives and anything above 5, e.g. 7, all fall back to DEFAULT, which in
            // turn encodes as 0.
            return LiveRestartReason.DEFAULT;
        }
    }
}
