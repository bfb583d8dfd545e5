/*
 * Holds one byte-buffer log timing sample, start and full timestamps plus logged length, with each
 * value at -1 until assigned.
 */
package com.kwai.logger.io;

import com.kwai.robust.PatchProxy;

public class LogCostBean {
  public long mByteBufferStartLogTimeStamp;
  public long mByteBufferFullLogTimeStamp;
  public long mByteBufferLogLength;

  public LogCostBean() {
    if (PatchProxy.applyVoid(this, LogCostBean.class, "1")) {
      return;
    }
    mByteBufferStartLogTimeStamp = -1;
    mByteBufferFullLogTimeStamp = -1;
    mByteBufferLogLength = -1;
  }

  /**
   * True only once all three fields have moved off the -1 sentinel; if any one is still -1, the
   * sample is treated as incomplete.
   */
  public boolean isAvailable() {
    return mByteBufferFullLogTimeStamp != -1
        && mByteBufferLogLength != -1
        && mByteBufferStartLogTimeStamp != -1;
  }
}
