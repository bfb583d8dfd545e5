/*
 * Builds LogInfo records for log calls, stamping each with time, level, tag, message, and process
 * and thread details. An instance comes from the LogInfo pool when the KwaiLog config enables the
 * pool; otherwise a new one is created. Extra arguments or a throwable are rendered into mArgsStr,
 * with throwables written as full stack traces. Process name and id are looked up once and kept in
 * static fields shared by every caller.
 */
package com.kwai.logger.io;

import android.content.Context;
import android.util.Log;

import com.kwai.logger.KwaiLog;
import com.kwai.logger.LogInfo;
import com.kwai.logger.utils.SysUtils;
import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

@API(level = APIAccessLevel.PUBLIC)
public class LogInfoUtil {
  /**
   * Null until the first attachProcessThreadInfo call, so it also serves as the flag that the
   * process details have been resolved.
   */
  public static volatile String sProcessName;
  public static String sProcessId;

  public static LogInfo getLogInfo(String bizName, final int level, final String tag,
                                   final String message, final Object... args) {
    LogInfo logInfo = getLogInfo(level, message, tag);
    logInfo.mBizName = bizName;
    if (args != null && args.length > 0) {
      logInfo.mArgsStr = getMessage(args);
    }
    return logInfo;
  }

  public static String getMessage(Object... args) {
    if (args != null && args.length > 0) {
      // A single argument goes straight through getString, so a lone null yields "null". With
      // several arguments, nulls are skipped and the rest are comma-joined, so ("a", null, 3)
      // gives "a,3".
      if (args.length == 1) { // fast path
        return getString(args[0]);
      } else {
        StringBuilder modlfiedArgsStr = StringBuilderHolder.getLocal();

        for (Object arg : args) {
          if (arg != null) {
            if (modlfiedArgsStr.length() > 0) {
              modlfiedArgsStr.append(",");
            }

            String valueStr = getString(arg);
            modlfiedArgsStr.append(valueStr);
          }
        }
        return modlfiedArgsStr.toString();
      }
    }
    return "";
  }

  private static String getString(Object arg) {
    if (arg == null) {
      return "null";
    }
    if (arg instanceof Throwable) {
      return Log.getStackTraceString((Throwable) arg);
    }
    return arg.toString();
  }

  public static LogInfo getLogInfo(String bizName, final int level, final String tag,
                                   final String message, final Throwable exception) {
    LogInfo logInfo = getLogInfo(level, message, tag);
    logInfo.mBizName = bizName;
    if (exception != null) {
      logInfo.mArgsStr = Log.getStackTraceString(exception);
    }
    return logInfo;
  }

  public static LogInfo getLogInfo(final int level, final String message,
                                   final String tag) {
    LogInfo logInfo = obtainLogInfo();
    logInfo.mCreateTime = System.currentTimeMillis();
    logInfo.mLevel = level;
    logInfo.mTag = TextUtils.emptyIfNull(tag);
    logInfo.mMessage = TextUtils.emptyIfNull(message);
    attachProcessThreadInfo(logInfo);
    return logInfo;
  }

  public static LogInfo obtainLogInfo() {
    if (KwaiLog.sKwaiLogConfig != null && KwaiLog.sKwaiLogConfig.getEnableLogInfoPool()) {
      return LogInfo.obtain();
    }
    return new LogInfo();
  }

  public static void attachProcessThreadInfo(LogInfo logInfo) {
    // Process info is resolved once and cached
    if (sProcessName == null) {
      Context context = KwaiLog.getContext();
      // The id is written before the volatile sProcessName, so a thread that sees a non-null name
      // also sees the id. With no context the name becomes an empty string, which is non-null, so
      // the lookup is not retried.
      sProcessId = String.valueOf(android.os.Process.myPid());
      sProcessName = (context != null) ? SysUtils.getProcessName(context) : "";
    }

    final Thread currentThread = Thread.currentThread();
    logInfo.mProcessName = sProcessName;
    logInfo.mProcessId = sProcessId;
    logInfo.mThreadName = currentThread.getName();
    logInfo.mThreadId = TidCache.getCachedTidByThreadLocal();
  }
}
