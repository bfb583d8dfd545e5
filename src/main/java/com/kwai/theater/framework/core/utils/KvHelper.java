package com.kwai.theater.framework.core.utils;

import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;
import com.kwai.theater.framework.core.utils.kvrecord.KvOperationRecord;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The key-value store's mode and its operation counts. The store is SharedPreferences in every
 * mode here, so a new mode from the config (kvModeXifan) has no data to move: it is kept as the
 * mode in use. KvUtils counts its writes and reads (a read with no store counts as failed), and
 * {@link #reportRecord} sends those counts and starts them again.
 */
public class KvHelper {
    private static final String FILE_KV = "ksadsdk_kv_helper";
    private static final String KEY_MODE = "kv_mode";
    private static final int DEFAULT_MODE = 1;

    private static volatile int sMode = DEFAULT_MODE;
    private static final AtomicInteger sPutCount = new AtomicInteger();
    private static final AtomicInteger sGetSuccessCount = new AtomicInteger();
    private static final AtomicInteger sGetFailedCount = new AtomicInteger();

    /** Reads the mode kept from the last config. */
    public static void checkAndInit() {
        sMode = KvUtils.getInt(FILE_KV, KEY_MODE, DEFAULT_MODE);
    }

    /** After a config refresh: a mode that differs from the one in use becomes the one kept. */
    public static void checkNeedTransfer() {
        SdkConfigProvider config = ServiceProvider.get(SdkConfigProvider.class);
        if (config == null) {
            return;
        }
        int mode = config.getKvMode();
        if (mode != sMode) {
            sMode = mode;
            KvUtils.putInt(FILE_KV, KEY_MODE, mode);
        }
    }

    static void onPut() {
        sPutCount.incrementAndGet();
    }

    static void onGet(boolean success) {
        (success ? sGetSuccessCount : sGetFailedCount).incrementAndGet();
    }

    /** Reports the counts since the last report, when there are any. */
    public static void reportRecord() {
        KvOperationRecord record = new KvOperationRecord();
        record.putCount = sPutCount.getAndSet(0);
        record.getSuccessCount = sGetSuccessCount.getAndSet(0);
        record.getFailedCount = sGetFailedCount.getAndSet(0);
        if (record.putCount + record.getSuccessCount + record.getFailedCount == 0) {
            return;
        }
        KCLogReporter.reportKvFailRate(record);
    }
}
