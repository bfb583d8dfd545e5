/*
 * Gives each thread its own LogBufferHolder, built by the thread-local's initialValue the first
 * time that thread calls current(). The SpStore returned by getBuffer therefore comes from that
 * thread's own holder.
 */
package com.kwad.sdk.core.log.obiwan.io;

import com.kwad.sdk.core.log.obiwan.LogEntry;
import com.kwad.sdk.core.log.obiwan.ObiwanConfig;
import com.kwad.sdk.core.log.obiwan.utils.DebugLog2;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class LogBufferHolder {
  private static final ThreadLocal<LogBufferHolder> threadLocal =
      new ThreadLocal<LogBufferHolder>() {
        @Override
        public LogBufferHolder initialValue() {
          // Like every PatchProxy check in these files, any result other than the PatchProxyResult
          // sentinel replaces the normal return value.
          Object apply = PatchProxy.apply(this, getClass(), "1");
          if (apply != PatchProxyResult.class) {
            return (LogBufferHolder) apply;
          }
          if (ObiwanConfig.debug) {
            DebugLog2.debug(
                "LOGTEST", "Initializing LogThreadLocal for - " + Thread.currentThread().getName());
          }
          return new LogBufferHolder();
        }
      };

  public static LogBufferHolder current() {
    Object apply = PatchProxy.apply((Object) null, LogBufferHolder.class, "2");
    if (apply != PatchProxyResult.class) {
      return (LogBufferHolder) apply;
    }
    return (LogBufferHolder) threadLocal.get();
  }

  private SpStore buffer;

  public SpStore getBuffer() {
    return this.buffer;
  }

  private LogEntry entry;

  public LogBufferHolder() {
    // If the patch handles construction, entry and buffer stay null, so getBuffer returns null.
    if (PatchProxy.applyVoid(this, LogBufferHolder.class, "1")) {
      return;
    }
    this.entry = new LogEntry();
    CardReadScheduler.init(this.entry);
    this.buffer = new SpStore();
  }
}
