/*
 * Shares one process-wide pool of reusable LinkedList<LogEntry> objects, which MmapLogTracer uses
 * for its batches. obtain pops a pooled list, or makes a new one when the pool is empty, and
 * recycle returns a list to the pool.
 */
package com.kwad.sdk.core.log.obiwan.io;

import com.kwad.sdk.core.log.obiwan.LogEntry;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.LinkedList;

public class LogListPool {
  private static final LogListPool INSTANCE = new LogListPool();

  public static LogListPool getInstance() {
    return INSTANCE;
  }

  private LinkedList<LinkedList<LogEntry>> pool;

  public LogListPool() {
    if (PatchProxy.applyVoid(this, LogListPool.class, "1")) {
      return;
    }
    pool = new LinkedList<>();
  }

  @SuppressWarnings("unchecked")
  public LinkedList<LogEntry> obtain() {
    Object apply = PatchProxy.apply(this, LogListPool.class, "2");
    if (apply != PatchProxyResult.class) {
      return (LinkedList) apply;
    }
    LinkedList<LogEntry> list;
    synchronized (pool) {
      if (pool.isEmpty()) {
        list = new LinkedList<LogEntry>();
      } else {
        list = pool.pop();
      }
    }
    return list;
  }

  public void recycle(LinkedList<LogEntry> list) {
    if (PatchProxy.applyVoidOneRefs(list, this, LogListPool.class, "3")) {
      return;
    }
    synchronized (pool) {
      // At most 10 lists are kept and extra ones are dropped. Lists are not cleared here, so
      // callers must clear them before recycling.
      if (pool.size() < 10) {
        pool.add(list);
      }
    }
  }
}
