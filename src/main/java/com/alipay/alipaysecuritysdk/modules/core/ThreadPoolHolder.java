/*
 * Lazily created holder of a fixed pool of 20 worker threads. getInstance is synchronized, so
 * concurrent first calls build only one holder.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHolder {
    public static volatile ThreadPoolHolder INSTANCE;

    public ExecutorService                        executor = null;

    public ThreadPoolHolder(){
        Executors.newSingleThreadExecutor();
        // Up to twenty threads are started as tasks arrive; further tasks wait in the pool's
        // unbounded queue.
        executor = Executors.newFixedThreadPool(20);
    }

    public static synchronized ThreadPoolHolder getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ThreadPoolHolder();
        }
        return INSTANCE;
    }

}
