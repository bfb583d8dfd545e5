/*
 * Base for log sinks filtered by a level bitmask: trace calls the subclass's doTrace only when
 * every bit of the record's level is enabled.
 */
package com.kwai.logger.io;

import androidx.annotation.NonNull;

import com.kwai.logger.LogInfo;

public abstract class Tracer {

  public static final char SEPARATOR = '|';
  public static final char SEPARATOR_SPACE = ' ';
  public static final char SEPARATOR_NEW_LINE = '\n';
  public static final char SEPARATOR_MIDDLE_LINE = '-';

  public static final String SEPARATOR_TAG = "|T:";
  public static final String SEPARATOR_MODULE_NAME = "|M:";
  public static final String SEPARATOR_MSG = "|D:";

  /**
   * Volatile so setTraceLevel on one thread is seen by trace on others; for example ABOVE_INFO
   * (56) drops an INFO record (4).
   */
  private volatile int mTraceLevel = TraceLevel.ALL;

  public Tracer(final int traceLevel) {
    setTraceLevel(traceLevel);
  }

  public int getTraceLevel() {
    return mTraceLevel;
  }

  public void setTraceLevel(final int traceLevel) {
    mTraceLevel = traceLevel;
  }

  public void trace(@NonNull LogInfo logInfo) {
    if (Utils.has(mTraceLevel, logInfo.mLevel)) {
      doTrace(logInfo);
    }
  }

  public abstract void doTrace(@NonNull final LogInfo logInfo);

}
