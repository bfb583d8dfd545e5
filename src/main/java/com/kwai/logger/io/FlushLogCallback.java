/*
 * Callback with one method, invoked when a log flush has finished.
 */
package com.kwai.logger.io;

public interface FlushLogCallback {
    void finishFlushLog();
}
