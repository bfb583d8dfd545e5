/*
 * Echoes log entries to Android logcat, mapping level 1 to verbose, 2 to debug, 4 to info, 8 to
 * warn, and 16 or 32 to error, and dropping any other level. The deprecated path checks the
 * enabled flag and the level itself before formatting. The LogInfo path has no such check of its
 * own, and LogPoet calls it only when logcat is enabled in the config.
 */
package com.kwai.logger.io;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.logger.LogInfo;

public final class LogcatTracer {
  private String TAG = "LogcatTracer";

  private int mTraceLevel;
  private boolean mEnabled;
  private boolean mUseInterceptOpt;

  public LogcatTracer(int traceLevel, boolean enabled, String processName, boolean useInterceptOpt) {
    mTraceLevel = traceLevel;
    mEnabled = enabled;
    mUseInterceptOpt = useInterceptOpt;
    // A non-null process name replaces the default value of TAG.
    if (processName != null) {
      TAG = processName;
    }
  }

  @Deprecated
  private void doTrace(int traceLevel, String consoleName, long consoleID, long timeTag, String tag, String message, String errorInfo) {
    // Output reads consoleName-consoleID message, plus a newline and errorInfo when errorInfo is
    // non-empty, so "main", 7 and "hi" give "main-7 hi".
    StringBuilder traceBuff = StringBuilderHolder.getLocal();
    traceBuff.append(consoleName);
    traceBuff.append('-');
    traceBuff.append(consoleID);
    traceBuff.append(' ');
    traceBuff.append(message);

    if (!TextUtils.isEmpty(errorInfo)) {
      traceBuff.append("\n");
      traceBuff.append(errorInfo);
    }

    switch (traceLevel) {
      case 1:
        Log.v(tag, traceBuff.toString());
        break;
      case 2:
        Log.d(tag, traceBuff.toString());
        break;
      case 4:
        Log.i(tag, traceBuff.toString());
        break;
      case 8:
        Log.w(tag, traceBuff.toString());
        break;
      case 16:
      case 32:
        Log.e(tag, traceBuff.toString());
        break;
      default:
        break;
    }
  }

  @Deprecated
  public void trace(int traceLevel, String consoleName, int consoleID, long timeTag, String tag, String message, String errorInfo) {
    if (!mEnabled || !Utils.has(mTraceLevel, traceLevel)) {
      return;
    }

    try {
      long longCusID = consoleID;
      doTrace(traceLevel, consoleName, longCusID, timeTag, tag, message, errorInfo);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void trace(LogInfo logInfo) {
    // Each call formats with a fresh FormatInterceptor rather than a per-thread one.
    FormatInterceptor formatFilter = new FormatInterceptor();
    String message = new String(formatFilter.doIntercept(logInfo));
    switch (logInfo.mLevel) {
      case 1:
        Log.v(logInfo.mTag, message);
        break;
      case 2:
        Log.d(logInfo.mTag, message);
        break;
      case 4:
        Log.i(logInfo.mTag, message);
        break;
      case 8:
        Log.w(logInfo.mTag, message);
        break;
      case 16:
      case 32:
        Log.e(logInfo.mTag, message);
        break;
      default:
        break;
    }
  }
}
