/*
 * Forwards widget log, debug-log and error calls to a client injected at runtime, so the widget
 * code does not depend on the client's logging. Until inject is called, or after it is given null,
 * each logging call does nothing and isDebug reports true.
 */
package com.kwai.library.widget.widgetutils.logger;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * Update log to client without depending of client.
 */
public class WidgetLogger {

    /**
     * Each inject call replaces this client outright; null means there is no client.
     */
    private static ILogClient sILogClient;

    public static void log(String tag, String expression, Object... arguments) {
        // If PatchProxy handles the call, it returns early and the client is not called.
        if (PatchProxy.applyVoidThreeRefs(tag, expression, arguments, null, WidgetLogger.class, "1")) {
            return;
        }
        if (sILogClient != null) {
            sILogClient.log(tag, expression, arguments);
        }
    }

    public static void debugLog(String tag, String expression, Object... arguments) {
        if (PatchProxy.applyVoidThreeRefs(tag, expression, arguments, null, WidgetLogger.class, "2")) {
            return;
        }
        if (sILogClient != null) {
            sILogClient.debugLog(tag, expression, arguments);
        }
    }

    public static void logCustomError(Throwable throwable) {
        if (PatchProxy.applyVoidOneRefs(throwable, null, WidgetLogger.class, "3")) {
            return;
        }
        if (sILogClient != null) {
            sILogClient.logCustomError(throwable);
        }
    }

    public static boolean isDebug() {
        Object result = PatchProxy.apply(null, WidgetLogger.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Boolean)result).booleanValue();
        }
        // With no client injected, this defaults to true, so code that checks it takes the debug
        // branch.
        return sILogClient != null ? sILogClient.isDebug() : true;
    }

    public static void inject(ILogClient iLogClient) {
        // Accepts null, which turns forwarding off again.
        sILogClient = iLogClient;
    }

    public interface ILogClient {

        void log(String tag, String expression, Object... arguments);

        void debugLog(String tag, String expression, Object... arguments);

        void logCustomError(Throwable throwable);

        boolean isDebug();
    }
}
