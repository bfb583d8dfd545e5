/*
 * Defines a class whose constructor queries SystemClock.elapsedRealtime, the monotonic time since
 * boot.
 */
package com.kwai.video.waynelive.util;

import android.os.SystemClock;

public class ElapsedClock {

    public ElapsedClock(byte[] initRemoteTime, int addr) {
        SystemClock.elapsedRealtime();
    }

}
