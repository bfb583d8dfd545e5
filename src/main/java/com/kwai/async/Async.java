package com.kwai.async;

import androidx.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The libraries' thread pools: one shared pool for short background work ({@link #execute},
 * {@link #submit}) and named executors for callers that want their own threads.
 */
public final class Async {
  private static final int GLOBAL_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
  private static volatile ThreadPoolExecutor sGlobalExecutor;

  private Async() {
  }

  public static ThreadPoolExecutor getGlobalExecutor() {
    if (sGlobalExecutor == null) {
      synchronized (Async.class) {
        if (sGlobalExecutor == null) {
          sGlobalExecutor = newFixedThreadPoolExecutor("async-global", GLOBAL_POOL_SIZE);
        }
      }
    }
    return sGlobalExecutor;
  }

  public static void execute(Runnable runnable) {
    getGlobalExecutor().execute(runnable);
  }

  public static Future<?> submit(Runnable runnable) {
    return getGlobalExecutor().submit(runnable);
  }

  public static ThreadPoolExecutor newSingleThreadExecutor(String name) {
    return newFixedThreadPoolExecutor(name, 1);
  }

  /** A pool of size threads named after name; idle threads time out so an unused pool costs none. */
  public static ThreadPoolExecutor newFixedThreadPoolExecutor(String name, int size) {
    ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 60, TimeUnit.SECONDS,
        new LinkedBlockingQueue<>(), new NamedThreadFactory(name));
    executor.allowCoreThreadTimeOut(true);
    return executor;
  }

  private static final class NamedThreadFactory implements ThreadFactory {
    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger();

    NamedThreadFactory(String name) {
      mName = name;
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
      Thread thread = new Thread(runnable, mName + "-" + mCount.incrementAndGet());
      thread.setDaemon(true);
      return thread;
    }
  }
}
