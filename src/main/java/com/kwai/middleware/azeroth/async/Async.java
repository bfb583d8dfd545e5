package com.kwai.middleware.azeroth.async;

import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The middleware's name for the shared thread pools: every call goes to {@link com.kwai.async.Async}.
 */
public final class Async {
  private Async() {
  }

  public static ThreadPoolExecutor getGlobalExecutor() {
    return com.kwai.async.Async.getGlobalExecutor();
  }

  public static void execute(Runnable runnable) {
    com.kwai.async.Async.execute(runnable);
  }

  public static Future<?> submit(Runnable runnable) {
    return com.kwai.async.Async.submit(runnable);
  }

  public static ThreadPoolExecutor newSingleThreadExecutor(String name) {
    return com.kwai.async.Async.newSingleThreadExecutor(name);
  }

  public static ThreadPoolExecutor newFixedThreadPoolExecutor(String name, int size) {
    return com.kwai.async.Async.newFixedThreadPoolExecutor(name, size);
  }
}
