package exception;

import com.facebook.react.bridge.ReactContext;

import exceptionhandler.JsExceptionHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the KRN fork of React Native (not in the served aar): the process-wide list of
 * JavaScript error handlers. KRN adds its handler at start (KrnManager); the engine's exception
 * manager hands each error to every handler added, in the order they came.
 */
public final class JsExceptionRegistry {

    private static final JsExceptionRegistry INSTANCE = new JsExceptionRegistry();

    private final List<JsExceptionHandler> mHandlers = new CopyOnWriteArrayList<>();

    private JsExceptionRegistry() {
    }

    public static JsExceptionRegistry getInstance() {
        return INSTANCE;
    }

    public void addHandler(JsExceptionHandler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void dispatchException(ReactContext context, boolean isFatal, String msg, String extraDataAsJson) {
        for (JsExceptionHandler handler : mHandlers) {
            handler.dispatchException(context, isFatal, msg, extraDataAsJson);
        }
    }
}
