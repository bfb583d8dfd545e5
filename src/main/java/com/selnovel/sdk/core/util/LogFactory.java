package com.selnovel.sdk.core.util;

/**
 * The plug-in container's logger type: messages are given as providers, read only when a level
 * is printed.
 */
public final class LogFactory {
    private LogFactory() {
    }

    public interface ILogger {
        /**
         * A message computed when it is read.
         */
        interface ValueProvider {
            Object get();
        }

        void d(ValueProvider messageProvider);

        void e(ValueProvider messageProvider);

        void i(ValueProvider messageProvider);

        void v(ValueProvider messageProvider);

        void w(ValueProvider messageProvider);

        void wtf(ValueProvider messageProvider);

        boolean isDebug();

        void setDebugMode(boolean debug, int level);
    }
}
