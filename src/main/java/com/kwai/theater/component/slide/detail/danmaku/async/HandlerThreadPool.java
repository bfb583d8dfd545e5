/*
 * Hands out HandlerThreads, either as fresh private threads or as shared ones from four fixed-size
 * arrays grouped by priority. obtainThread picks the path and the bucket while holding the class
 * lock. obtainPooledThread fills a slot on first use, so callers with the same tag and bucket get
 * the same running thread.
 */
package com.kwai.theater.component.slide.detail.danmaku.async;

import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.velbeno.utility.GlobalConfig;
import com.velbeno.utility.SystemUtil;

public class HandlerThreadPool {
  public static final HandlerThread[] lowPriorityThreads = new HandlerThread[4];
  public static final HandlerThread[] belowNormalThreads = new HandlerThread[5];
  public static final HandlerThread[] normalThreads = new HandlerThread[6];
  public static final HandlerThread[] highThreads = new HandlerThread[8];

  /**
   * Example: priority -3 in the main process with pooled true lands in belowNormalThreads, and the
   * shared thread runs at -2, not -3.
   */
  public static synchronized HandlerThread obtainThread(String tag, int priority, boolean pooled) {
    // Unpooled requests, and any call made outside the main process, get their own started thread
    // at the exact priority asked for.
    if (!pooled || !SystemUtil.isInMainProcess(GlobalConfig.CONTEXT)) {
      HandlerThread result = new StartOnceHandlerThread(tag, priority);
      result.start();
      return result;
    } else if (priority <= -4) {
      return obtainPooledThread(
          tag,
          "plt-ht-0-",
          -4,
          lowPriorityThreads
      );
    } else if (priority <= -2) {
      return obtainPooledThread(
          tag,
          "plt-ht-1-",
          -2,
          belowNormalThreads
      );
    } else {
      return priority <= 0 ? obtainPooledThread(
          tag,
          "plt-ht-2-",
          0,
          normalThreads
      ) : obtainPooledThread(
          tag,
          "plt-ht-3-",
          10,
          highThreads
      );
    }
  }

  public static HandlerThread obtainDefaultThread(String tag, boolean pooled) {
    return obtainThread(tag, 0, pooled);
  }

  // Threads are shared by tag hash within each priority bucket and started lazily.
  public static HandlerThread obtainPooledThread(
      String name,
      String threadName,
      int priority,
      @NonNull HandlerThread[] threadPool
  ) {
    if (name == null) {
      name = "";
    }
    // The remainder can be negative, so abs keeps the slot between 0 and length-1; a null tag is
    // treated as empty so that it can still be hashed.
    int hash = Math.abs(name.hashCode() % threadPool.length);
    if (threadPool[hash] == null) {
      // The slot number goes into the thread name, so each pooled thread in a bucket has a
      // distinct name.
      threadPool[hash] = new PriorityHandlerThread(threadName + hash, priority);
      threadPool[hash].start();
    }

    return threadPool[hash];
  }
}
