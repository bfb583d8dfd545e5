/*
 * Base for log outputs that drop entries whose level fails a check against this appender's level
 * and pass the rest to the subclass's doAppend. The level is volatile, so a setLevel on one thread
 * is seen by append on another.
 */
package com.kwad.sdk.core.log.obiwan.io;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.obiwan.LogEntry;

public abstract class LogAppender {

    public static final char SPACE = ' ';
    public static final char DASH = '-';
    public static final char PIPE = '|';
    public static final String TAG_MODULE = "|M:";
    public static final String TAG_THREAD = "|T:";
    public static final String TAG_DATA = "|D:";
    public static final char NEWLINE = '\n';

    /**
     * Holds 63 only until the constructor replaces it with the given level.
     */
    volatile private int level = 63;

    public LogAppender(int level) {
        setLevel(level);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void append(@NonNull LogEntry logEntry) {
        // Entries that fail the level check are dropped without any signal to the caller.
        if (ConnectionWaiter.isLevelEnabled(this.level, logEntry.level)) {
            doAppend(logEntry);
        }
    }

    public abstract void doAppend(@NonNull LogEntry logEntry);
}
