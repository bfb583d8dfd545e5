/*
 * Reports whether a pair of ints differs from the previous call, or whether more than 10 ms of
 * uptime have passed since that call, and records each call's values and time.
 */
package app.scroll;

import android.os.SystemClock;

public class ThrottleFilter {

    /** 间隔时间ms */
    private static final int MIN_INTERVAL_MS = 10;

    private int lastValue = Integer.MIN_VALUE;
    private int lastOther = Integer.MIN_VALUE;
    /**
     * Since uptime is never negative, ts minus -11 is always above 10, so the first call always
     * returns true.
     */
    private long lastTime = -11;

    /**
     * 判断新值是否有变化或者过期了
     */
    public boolean isChangedOrStale(int value, int other) {
        final long ts = SystemClock.uptimeMillis();
        boolean currentlyStale = (ts - lastTime) > MIN_INTERVAL_MS;
        boolean currentChanged = (lastValue != value) || (lastOther != other);

        // State is updated even when false is returned, so identical values arriving every 5 ms
        // keep returning false.
        lastTime = ts;
        lastValue = value;
        lastOther = other;

        return currentChanged || currentlyStale;
    }
}
