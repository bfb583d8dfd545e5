package com.kwai.theater.framework.core.imageloader;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the image loads that the image loader's listener tells of: how many began, succeeded and
 * failed, the decoded bytes and the time from begin to end. {@link ImageLoaderPerfUtil#report}
 * writes the totals out.
 */
public final class ImagePerfHelper {
    static final AtomicLong sBeginCount = new AtomicLong();
    static final AtomicLong sSuccessCount = new AtomicLong();
    static final AtomicLong sFailCount = new AtomicLong();
    static final AtomicLong sTotalBytes = new AtomicLong();
    static final AtomicLong sTotalCostMs = new AtomicLong();
    static volatile String sLastError = "";

    private static final Map<Object, Long> sBeginTimes = new ConcurrentHashMap<>();

    private ImagePerfHelper() {
    }

    public static void onLoadBegin(Object model) {
        sBeginCount.incrementAndGet();
        if (model != null) {
            sBeginTimes.put(model, SystemClock.elapsedRealtime());
        }
    }

    public static void onLoadFailed(Object model, String message) {
        sFailCount.incrementAndGet();
        sLastError = message == null ? "" : message;
        end(model);
    }

    public static void onLoadSuccess(Object model, long bitmapSize) {
        sSuccessCount.incrementAndGet();
        sTotalBytes.addAndGet(bitmapSize);
        end(model);
    }

    private static void end(Object model) {
        Long begin = model == null ? null : sBeginTimes.remove(model);
        if (begin != null) {
            sTotalCostMs.addAndGet(SystemClock.elapsedRealtime() - begin);
        }
    }
}
