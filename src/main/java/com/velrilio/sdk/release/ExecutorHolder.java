/*
 * Holds one process-wide single-thread executor, created at class load, so submitted tasks run one
 * at a time in submission order.
 */
package com.velrilio.sdk.release;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ExecutorHolder {
    public static final ExecutorService singleThreadExecutor;

    static {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }
}
