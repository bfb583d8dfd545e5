/*
 * Integer codes for why a live player restart was requested.
 */
package com.kwai.theater.component.adLive.exceptionhandle;

public interface LiveRestartReason {
    int DEFAULT = 0;
    int ANCHOR_FALL_BACK = 1;
    int PULL_STREAM_FAIL = 2;
    int UPDATE_FULL_CONFIG = 3;
    int LATENCY_CHANGED = 4;
    int REFETCH_STREAM = 5;
}
