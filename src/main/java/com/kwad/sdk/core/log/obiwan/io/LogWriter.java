/*
 * Prints a log record through android Log. log() filters on the enabled flag and on
 * ConnectionWaiter.isLoggable against the writer's own level. writeLog then builds the text in the
 * StringBuilder from ThreadLocalStringBuilder and picks the Log priority from the level code.
 */
package com.kwad.sdk.core.log.obiwan.io;

import android.text.TextUtils;
import android.util.Log;

import com.kwai.robust.PatchProxy;

public final class LogWriter {
    private int level;
    private boolean enabled;

    public LogWriter(int level, boolean enabled) {
        if (PatchProxy.applyVoidIntBoolean(LogWriter.class, "1", this, level, enabled)) {
            return;
        }
        this.level = level;
        this.enabled = enabled;
    }

    public final void writeLog(int level, String threadName, long tid, long time, String tag, String message, String extra) {
        if (PatchProxy.isSupport(LogWriter.class) && PatchProxy.applyVoid(new Object[]{level, threadName, tid, time, tag, message, extra}, this, LogWriter.class, "3")) {
            return;
        }
        // The text layout is threadName-tid message, plus a newline and extra when extra is
        // non-empty. Example: thread main, tid 1234, message hi and no extra gives main-1234 hi.
        StringBuilder builder = ThreadLocalStringBuilder.getBuilder();
        builder.append(threadName);
        builder.append('-');
        builder.append(tid);
        builder.append(' ');
        builder.append(message);
        if (!TextUtils.isEmpty(extra)) {
            builder.append("\n");
            builder.append(extra);
        }
        // Codes 32 and 16 both go to Log.e, 8 to Log.w, 4 to Log.i, 2 to Log.d and 1 to Log.v, and
        // any other code prints nothing. So with level 8 the example above becomes Log.w(tag,
        // "main-1234 hi").
        switch (level) {
            case 32: 
            case 16: {
                Log.e(tag, builder.toString());
                break;
            }
            case 8: {
                Log.w(tag, builder.toString());
                break;
            }
            case 4: {
                Log.i(tag, builder.toString());
                break;
            }
            case 2: {
                Log.d(tag, builder.toString());
                break;
            }
            case 1: {
                Log.v(tag, builder.toString());
                break;
            }
            default: {
                break;
            }
        }
    }

    public void log(int level, String threadName, int tid, long time, String tag, String message, String extra) {
        if (PatchProxy.isSupport(LogWriter.class) && PatchProxy.applyVoid(new Object[]{level, threadName, tid, time, tag, message, extra}, this, LogWriter.class, "2")) {
            return;
        }
        if (this.enabled && ConnectionWaiter.isLoggable(this.level, level)) {
            long threadId = tid;
            // Any exception from formatting or printing is caught and printed, so a failing log
            // call does not propagate into the caller.
            try {
                this.writeLog(level, threadName, threadId, time, tag, message, extra);
                return;
            }
            catch (Exception exception) {
                exception.printStackTrace();
                return;
            }
        }
    }
}
