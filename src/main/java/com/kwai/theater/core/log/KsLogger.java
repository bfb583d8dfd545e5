package com.kwai.theater.core.log;

/** Error logging name used by a few callers; goes to {@link Logger}. */
public class KsLogger {
    public static void printError(Throwable t) {
        Logger.printStackTrace(t);
    }
}
