package com.velrilio.sdk.common.logger;

import com.velrilio.sdk.common.internal.LoggerImpl;

/**
 * The SDK's loggers: the logger and the debugger, two separate instances each with its own debug
 * mode, level and tag. Messages are given as lazy values, built only when they are printed.
 */
public final class LogFactory {
    private LogFactory() {
    }

    public static ILogger getLogger() {
        return LoggerImpl.getInstance();
    }

    public static ILogger getDebugger() {
        return LoggerImpl.getDebugInstance();
    }

    /**
     * A value computed when it is read.
     */
    public interface ILazyValue<T> {
        T get();
    }

    public interface ILogger {
        void setDebugMode(boolean isDebug, int debugLevel);

        boolean isDebug();

        void setCustomTAG(String tag);

        void i(ILazyValue<String> msg);

        void i(String tag, ILazyValue<String> msg);

        void d(String tag, ILazyValue<String> msg);

        void e(String tag, ILazyValue<String> msg);

        void v(String tag, ILazyValue<String> msg);

        void w(String tag, ILazyValue<String> msg);

        void wtf(String tag, ILazyValue<String> msg);

        void d(String tag, ILazyValue<String> fmt, Object... args);

        void e(String tag, ILazyValue<String> fmt, Object... args);

        void d(ILazyValue<String> msg);

        void e(ILazyValue<String> msg);

        void v(ILazyValue<String> msg);

        void w(ILazyValue<String> msg);

        void wtf(ILazyValue<String> msg);
    }
}
