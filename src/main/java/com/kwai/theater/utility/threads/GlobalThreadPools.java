package com.kwai.theater.utility.threads;

import com.kwai.theater.utility.threads.threadpool.KsAdScheduledThreadPoolExecutor;
import com.kwai.theater.utility.threads.threadpool.KsAdThreadPoolExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The plug-in's named thread pools, made on first use. Pool sizes can be set by name
 * ({@link #savePoolParams}) and applied to the pools already made ({@link #refreshPoolParams}).
 */
public class GlobalThreadPools {
    public static final String POOL_ASYNC = "async";
    public static final String POOL_ASYNC_SCHEDULE = "async-schedule";
    public static final String POOL_BASE_NETWORK = "base-network";
    public static final String POOL_IMAGE_LOADER = "image-loader";

    private static final Map<String, ExecutorService> sPools = new ConcurrentHashMap<>();
    private static final Map<String, Integer> sPoolParams = new ConcurrentHashMap<>();

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, "ksad-" + name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    private static synchronized ExecutorService pool(String name, int defaultSize) {
        ExecutorService pool = sPools.get(name);
        if (pool == null) {
            Integer size = sPoolParams.get(name);
            int core = size != null && size > 0 ? size : defaultSize;
            KsAdThreadPoolExecutor executor = new KsAdThreadPoolExecutor(core, core, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), factory(name));
            executor.allowCoreThreadTimeOut(true);
            pool = executor;
            sPools.put(name, pool);
        }
        return pool;
    }

    public static ExecutorService forAsync() {
        return pool(POOL_ASYNC, 4);
    }

    public static ExecutorService getAsyncExecutor() {
        return forAsync();
    }

    public static ExecutorService commonExecutor() {
        return forAsync();
    }

    public static ExecutorService getExecutor() {
        return forAsync();
    }

    public static ExecutorService forBaseNetwork() {
        return pool(POOL_BASE_NETWORK, 4);
    }

    public static ExecutorService forKsImageLoaderTask() {
        return pool(POOL_IMAGE_LOADER, 3);
    }

    public static synchronized ScheduledExecutorService forAsyncSchedule() {
        ExecutorService pool = sPools.get(POOL_ASYNC_SCHEDULE);
        if (pool == null) {
            Integer size = sPoolParams.get(POOL_ASYNC_SCHEDULE);
            pool = new KsAdScheduledThreadPoolExecutor(size != null && size > 0 ? size : 1, factory(POOL_ASYNC_SCHEDULE));
            sPools.put(POOL_ASYNC_SCHEDULE, pool);
        }
        return (ScheduledExecutorService) pool;
    }

    public static List<String> getPoolNames() {
        return new ArrayList<>(sPools.keySet());
    }

    public static ExecutorService getThreadPoolByName(String name) {
        return sPools.get(name);
    }

    public static void savePoolParams(String name, int coreSize) {
        sPoolParams.put(name, coreSize);
    }

    /** Applies the saved sizes to the pools already made. */
    public static synchronized void refreshPoolParams() {
        for (Map.Entry<String, Integer> entry : sPoolParams.entrySet()) {
            ExecutorService pool = sPools.get(entry.getKey());
            int size = entry.getValue();
            if (pool instanceof ThreadPoolExecutor && size > 0) {
                ThreadPoolExecutor executor = (ThreadPoolExecutor) pool;
                if (size > executor.getMaximumPoolSize()) {
                    executor.setMaximumPoolSize(size);
                    executor.setCorePoolSize(size);
                } else {
                    executor.setCorePoolSize(size);
                    if (!(pool instanceof KsAdScheduledThreadPoolExecutor)) {
                        executor.setMaximumPoolSize(size);
                    }
                }
            }
        }
    }
}
