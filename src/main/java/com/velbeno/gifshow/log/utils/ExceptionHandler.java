package com.velbeno.gifshow.log.utils;

import android.util.Log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.framework.core.logging.LoggerSingleton;

/**
 * Reports an exception that the app caught and went on from: it goes to the app's client log as an
 * exception event (type {@code EXCEPTION}) carrying the stack trace.
 */
public final class ExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    private ExceptionHandler() {
    }

    public static void handleCaughtException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        ClientEvent.ExceptionEvent event = new ClientEvent.ExceptionEvent();
        event.type = ClientEvent.ExceptionEvent.Type.EXCEPTION;
        event.message = Log.getStackTraceString(throwable);
        try {
            LoggerSingleton.get().logEvent(event);
        } catch (Throwable th) {
            Log.w(TAG, "not logged: " + event.message, th);
        }
    }
}
