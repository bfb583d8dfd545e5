/*
 * Declares what a per-module file logger offers: adding and flushing records, pausing and resuming
 * intake, a launch-finished signal, and listing and deleting its log files.
 */
package com.kwai.logger;

import com.kwai.logger.io.FlushLogCallback;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.io.File;
import java.util.List;

@API(level = APIAccessLevel.PUBLIC)
public interface ObiwanLogger {
  void addLog(LogInfo logInfo);

  List<File> getCurrentLogFiles();

  void flushLog(LogInfo logInfo, FlushLogCallback callback);

  void pauseAddLog();

  void resumeAddLog();

  void onLaunchFinish();

  List<Boolean> deleteLogFile(List<File> files);
}
