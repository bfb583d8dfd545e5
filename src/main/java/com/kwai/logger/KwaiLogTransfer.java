/*
 * Single-method callback that is handed one LogInfo per call.
 */
package com.kwai.logger;

public interface KwaiLogTransfer {
  void transfer(LogInfo logInfo);
}
