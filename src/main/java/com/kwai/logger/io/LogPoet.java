/*
 * Routes LogInfo entries to LogService and, when the KwaiLog config enables logcat, also echoes
 * them through a LogcatTracer. Until init has run, or while the config is null, entries pile up in
 * a static cache. init reads the config directly, so it must run after the config is set. After
 * init, if the cache still holds entries, new ones join the cache and a flush is scheduled on
 * Async, which hands the whole backlog to LogService in order.
 */
package com.kwai.logger.io;

import androidx.annotation.NonNull;

import com.kwai.logger.KwaiLog;
import com.kwai.logger.LogInfo;
import com.kwai.logger.internal.LogService;
import com.kwai.middleware.azeroth.async.Async;

import java.util.ArrayList;
import java.util.List;

public class LogPoet {
  private final static List<LogInfo> mCacheLogs = new ArrayList<>();

  private static volatile boolean sInitialised = false;
  private static LogcatTracer sLogcatTracer;

  public static void addLog(LogInfo logInfo) {
    if (KwaiLog.sKwaiLogConfig != null && sInitialised) {
      synchronized (mCacheLogs) {
        // Cached entries must reach LogService before newer ones, so a new entry is queued behind
        // them rather than written directly.
        if (!mCacheLogs.isEmpty()) {
          appendIntoCache(logInfo);
          Async.execute(LogPoet::flushCache);
        } else {
          LogService.addLog(logInfo);
        }
      }

      if (KwaiLog.sKwaiLogConfig.enableLogcat() && sLogcatTracer != null) {
        sLogcatTracer.trace(logInfo);
      }
    } else {
      appendIntoCache(logInfo);
    }
  }

  private static void appendIntoCache(LogInfo logInfo) {
    synchronized (mCacheLogs) {
      mCacheLogs.add(logInfo);
    }
  }

  private static void flushCache() {
    final ArrayList<LogInfo> logs;
    synchronized (mCacheLogs) {
      if (mCacheLogs.isEmpty()) {
        return;
      }

      logs = new ArrayList<>(mCacheLogs);
      mCacheLogs.clear();

      saveLogToFileV2(logs);
    }
  }

  public static void init() {
    sLogcatTracer =
      new LogcatTracer(KwaiLog.sKwaiLogConfig.getLogLevel(),
        KwaiLog.sKwaiLogConfig.enableLogcat(), KwaiLog.sKwaiLogConfig.getProcessName(),
        KwaiLog.sKwaiLogConfig.getUseInterceptOpt());
    LogService.init();
    sInitialised = true;
  }

  private static void saveLogToFileV2(@NonNull ArrayList<LogInfo> mLogInfos) {
    if (mLogInfos == null) {
      return;
    }

    for (LogInfo logInfo : mLogInfos) {
      LogService.addLog(logInfo);
    }
  }
}
