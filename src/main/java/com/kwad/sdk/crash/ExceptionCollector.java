package com.kwad.sdk.crash;

/**
 * The crash collector's entries: {@link #init} starts it once with its params and makes it the
 * threads' default handler of uncaught exceptions; {@link #reportCaughtException} hands it an
 * exception that the SDK caught (nothing is taken in before the start).
 */
public final class ExceptionCollector {
    private static volatile CrashCollector sCollector;

    private ExceptionCollector() {
    }

    public static synchronized void init(ExceptionCollectorParams params) {
        if (sCollector != null || params == null) {
            return;
        }
        CrashCollector collector = new CrashCollector(params, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(collector);
        sCollector = collector;
    }

    public static void reportCaughtException(Throwable throwable) {
        CrashCollector collector = sCollector;
        if (collector != null) {
            collector.collect(CrashCollector.TYPE_CAUGHT, Thread.currentThread(), throwable);
        }
    }
}
