package com.kwad.sdk.crash;

/**
 * The crash collector's entries: {@link #g} starts it once with its params and makes it the
 * threads' default handler of uncaught exceptions; {@link #o} hands it an exception that the
 * SDK caught (nothing is taken in before the start).
 */
public final class b_2 {
    private static volatile CrashCollector sCollector;

    private b_2() {
    }

    public static synchronized void g(ExceptionCollectorParams params) {
        if (sCollector != null || params == null) {
            return;
        }
        CrashCollector collector = new CrashCollector(params, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(collector);
        sCollector = collector;
    }

    public static void o(Throwable throwable) {
        CrashCollector collector = sCollector;
        if (collector != null) {
            collector.collect(CrashCollector.TYPE_CAUGHT, Thread.currentThread(), throwable);
        }
    }
}
