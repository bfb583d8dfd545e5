/*
 * Wraps a byte array and an integer tag with the creation time from the monotonic elapsed-realtime
 * clock, which ignores wall-clock changes.
 */
package com.kwai.video.waynelive.util;

import android.os.SystemClock;

public class TimedBytes {
    public final byte[] data;
    public final long createdAtMs;
    public final int tag;

    public TimedBytes(byte[] data, int tag) {
        this.data = data;
        this.createdAtMs = SystemClock.elapsedRealtime();
        this.tag = tag;
    }
}
