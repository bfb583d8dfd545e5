// Stand-in for the Robust2 patch manager (outside SDK, not served): the default body of
// Logger.setImpl, for loggers that keep no delegate of their own.
package com.kwai.robust2.patchmanager;

public final class LoggerDefaults {
    private LoggerDefaults() {
    }

    public static void setImpl(Logger self, Logger impl) {
        // a logger without a delegate field writes everything itself; nothing to hand on
    }
}
