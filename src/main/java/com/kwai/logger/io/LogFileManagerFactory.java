/*
 * Builds one LogFileManager per named module in the global log config and stores it under that
 * name, so callers fetch a module's manager by name.
 */
package com.kwai.logger.io;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.logger.KwaiLog;
import com.kwai.logger.SeparateLogDirectoryConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class LogFileManagerFactory {
  /**
   * Keyed by module name. A repeated name replaces the earlier manager, because HashMap.put
   * overwrites it.
   */
  private static final Map<String, LogFileManager> sLogFileManagerMap = new HashMap<>();

  /**
   * Reads KwaiLog.sKwaiLogConfig, so that config must be set first. Each manager created here
   * builds its folders and schedules expiry cleanup.
   */
  public static void init() {
    if (PatchProxy.applyVoid(null, LogFileManagerFactory.class, "1")) {
      return;
    }
    Log.d("ObiwanIO", "LogFileManagerFactory:init start");
    for (SeparateLogDirectoryConfig separateLogDirectoryConfig : KwaiLog.sKwaiLogConfig.getSeparateLogDirectoryConfigList()) {
      // Entries with a null or empty module name get no manager.
      if (TextUtils.isEmpty(separateLogDirectoryConfig.mModuleName)) {
        continue;
      }
      Log.d("ObiwanIO", "LogFileManagerFactory:init new LogFileManager:moduleName:" + separateLogDirectoryConfig.mModuleName);
      LogFileManagerConfig.Builder logFileManagerConfigBuilder = new LogFileManagerConfig.Builder();
      logFileManagerConfigBuilder.setModuleName(separateLogDirectoryConfig.mModuleName)
          .setFileStorageCapacity(separateLogDirectoryConfig.mFileStorageCapacity)
          .setKeepPeriod(separateLogDirectoryConfig.mKeepPeriod);
      LogFileManager logFileManager = new LogFileManager(logFileManagerConfigBuilder.build());
      sLogFileManagerMap.put(separateLogDirectoryConfig.mModuleName, logFileManager);
    }
    Log.d("ObiwanIO", "LogFileManagerFactory:init END");
  }

  public static synchronized LogFileManager getLogFileManager(String moduleName) {
    Object result = PatchProxy.applyOneRefs(moduleName, null, LogFileManagerFactory.class, "2");
    if (result != PatchProxyResult.class) {
      return (LogFileManager) result;
    }
    // Returns null for a name that init did not register, or before init runs.
    return sLogFileManagerMap.get(moduleName);
  }

}
