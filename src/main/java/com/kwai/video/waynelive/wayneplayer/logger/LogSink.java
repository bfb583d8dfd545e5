/*
 * Receives each log line as a tag, a message and an isRealTime flag.
 */
package com.kwai.video.waynelive.wayneplayer.logger;

public interface LogSink {
    void log(String tag, String message, boolean isRealTime);
}
