/*
 * Returns the calling thread's OS thread id from android.os.Process.myTid. When caching is on, the
 * id is kept per thread, either in a shared map keyed by Thread.getId or in a ThreadLocal. When
 * caching is off, both methods call myTid on every request. Map entries are never removed.
 */
package com.kwai.logger.io;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TidCache {

  //may leak when thread die
  private static final Map<Long,Integer> mTidCache = new ConcurrentHashMap<>();
  private static ThreadLocal<Integer> mThreadLocal = new ThreadLocal<>();
  private static boolean mEnableCache = false;
  public static void enableCache(boolean isEnable) {
    mEnableCache = isEnable;
  }

  /**
   * Each thread only reads and writes its own key in the concurrent map, so the first call stores
   * myTid and later calls on that thread return the stored value.
   */
  public static int getCachedTid() {
    if (!mEnableCache) {
      return android.os.Process.myTid();
    }

    long threadId = Thread.currentThread().getId();
    Integer cacheTid = mTidCache.get(threadId);
    if (cacheTid == null) {
      cacheTid = android.os.Process.myTid();
      mTidCache.put(threadId, cacheTid);
    }
    return cacheTid != null ? cacheTid : android.os.Process.myTid();
  }

  /**
   * Same caching as getCachedTid, but per-thread storage avoids the shared map, and the entry goes
   * away with the ThreadLocal value when the thread ends.
   */
  public static int getCachedTidByThreadLocal() {
    if (!mEnableCache) {
      return android.os.Process.myTid();
    }

    Integer cacheTid = mThreadLocal.get();
    if (cacheTid == null) {
      cacheTid = android.os.Process.myTid();
      mThreadLocal.set(cacheTid);
    }
    return cacheTid != null ? cacheTid : android.os.Process.myTid();
  }
}
