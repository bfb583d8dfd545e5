/*
 * Creates and caches one ObiwanLogger per module name. A logger is built only when the global
 * KwaiLogConfig lists a SeparateLogDirectoryConfig for that module and LogFileManagerFactory
 * returns a file manager. Its settings combine that module's encrypt and main-thread options with
 * the global values. Each creation also sets TidCache caching from the global config.
 */
package com.kwai.logger;

import android.util.Log;

import com.kwai.logger.io.LogFileManager;
import com.kwai.logger.io.LogFileManagerFactory;
import com.kwai.logger.io.ObiwanLoggerConfig;
import com.kwai.logger.io.ObiwanLoggerImpl;
import com.kwai.logger.io.TidCache;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObiwanLoggerFactory {

  /**
   * getAllObiwanLogger returns this map as-is, so callers see the live map and can change it.
   */
  private static Map<String, ObiwanLogger> sObiwanLoggerMap = new ConcurrentHashMap<>();

  @API(level = APIAccessLevel.PUBLIC)
  public static Map<String, ObiwanLogger> getAllObiwanLogger() {
    return sObiwanLoggerMap;
  }

  @API(level = APIAccessLevel.PUBLIC)
  synchronized public static ObiwanLogger getObiwanLogger(String moduleName) {
    Object applyOneRefs = PatchProxy
            .applyOneRefs(moduleName, null,
                    ObiwanLoggerFactory.class, "1");
    if (applyOneRefs != PatchProxyResult.class) {
      return (ObiwanLogger) applyOneRefs;
    }
    Log.d("ObiwanIO", "ObiwanLoggerFactory:getObiwanLogger moduleName:" + moduleName);
    ObiwanLogger obiwanLogger = sObiwanLoggerMap.get(moduleName);
    if (obiwanLogger != null) {
      return obiwanLogger;
    }
    SeparateLogDirectoryConfig separateLogDirectoryConfig;
    // KwaiLog.sKwaiLogConfig must be set before the first uncached call; it is dereferenced
    // without a null check here and below.
    List<SeparateLogDirectoryConfig> separateLogDirectoryConfigList =
            KwaiLog.sKwaiLogConfig.getSeparateLogDirectoryConfigList();
    if (separateLogDirectoryConfigList == null) {
      separateLogDirectoryConfig = null;
    } else {
      Iterator<SeparateLogDirectoryConfig> iterator = separateLogDirectoryConfigList.iterator();
      while (true) {
        if (!iterator.hasNext()) {
          separateLogDirectoryConfig = null;
          break;
        }
        SeparateLogDirectoryConfig config = iterator.next();
        // The first match wins. A null moduleName matches nothing, while a config with a null
        // mModuleName would throw.
        if (config.mModuleName.equals(moduleName)) {
          separateLogDirectoryConfig = config;
          break;
        }
      }
    }
    // Failures are not cached, so later calls repeat the search and may succeed once a config or
    // file manager exists.
    if (separateLogDirectoryConfig == null) {
      return null;
    }
    LogFileManager logFileManager = LogFileManagerFactory.getLogFileManager(moduleName);
    if (logFileManager == null) {
      return null;
    }
    ObiwanLoggerImpl obiwanLoggerImpl = new ObiwanLoggerImpl(
            new ObiwanLoggerConfig.Builder()
                    .setLogEncrypt(separateLogDirectoryConfig.mLogEncrypt)
                    .setLogLevel(KwaiLog.sKwaiLogConfig.getLogLevel())
                    .setLogUseSyncMode(KwaiLog.sKwaiLogConfig.getLogUseSyncMode())
                    .setAsyncTraceMode(KwaiLog.sKwaiLogConfig.getAsyncTraceMode())
                    .setEnableMainThreadOpt(separateLogDirectoryConfig.mEnableMainThreadOpt)
                    .setEnableLogInfoPool(KwaiLog.sKwaiLogConfig.getEnableLogInfoPool())
                    .setDisableObiwanTest(KwaiLog.sKwaiLogConfig.getDisableObiwanTest())
                    .setUseOptMMapTracer(KwaiLog.sKwaiLogConfig.getUseOptMMapTracer())
                    .setHandlerThreadOpt(KwaiLog.sKwaiLogConfig.getHandlerThreadOpt())
                    .setAddLogThreadLockOpt(KwaiLog.sKwaiLogConfig.getAddLogThreadLockOpt())
                    .setReportSampleRate(KwaiLog.sKwaiLogConfig.getReportSampleRate())
                    .setUseInterceptOpt(KwaiLog.sKwaiLogConfig.getUseInterceptOpt())
                    .build(), logFileManager);
    sObiwanLoggerMap.put(moduleName, obiwanLoggerImpl);
    // Tid caching is on only when both the optimized mmap tracer flag and the cache-tid flag are
    // set; each new logger resets it from the current config.
    if (!KwaiLog.sKwaiLogConfig.getUseOptMMapTracer()) {
      TidCache.enableCache(false);
    } else {
      TidCache.enableCache(KwaiLog.sKwaiLogConfig.getEnableCacheTid());
    }
    return obiwanLoggerImpl;
  }
}
