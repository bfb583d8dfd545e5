package com.kwai.theater.component.base.utils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwai.theater.framework.core.json.IJsonParse;

/**
 * The sign-in calendar reminder as the JS bridges see it, kept by {@link CalendarUtils}: when the
 * reminder runs out, and removing all of the app's events with the answer going to the page.
 */
public class CalendarReminderManager {

    /** The start of the last reminder event written; past it the reminder has run out (0 or -1: none). */
    public static long getAlertTime() {
        return CalendarUtils.getMaxDateTime();
    }

    /** Removes all of the app's calendar events; the removal's answer goes to the page's callback. */
    public static void removeAllEvents(@NonNull final JsBridgeCallback callback) {
        CalendarUtils.removeAllCalendarEvents(new JsCallback() {
            @Override
            public void onSuccess(IJsonParse result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
