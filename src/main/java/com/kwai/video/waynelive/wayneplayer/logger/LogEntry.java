/*
 * Plain record of one log line: tag, message and millisecond timestamp.
 */
package com.kwai.video.waynelive.wayneplayer.logger;

public class LogEntry {
    public String tag;
    public String message;
    public long timestampMs;
}
