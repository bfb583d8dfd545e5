/*
 * Removes all calendar events when JS asks. It hands the JS callback to
 * CalendarReminderManager.removeAllEvents, so any reply comes from there. The request string is
 * not parsed.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.utils.CalendarReminderManager;
import com.kwai.theater.framework.core.json.JsonModel;

public class RemoveCalendarEventsHandler implements JsBridgeHandler {

    @KsJson
    public static final class RemoveCalendarEventsData extends JsonModel {
        public boolean removeAll;
    }

    @Override
    @NonNull
    public String getKey() {
        return "removeAllCalendarEvents";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        CalendarReminderManager.removeAllEvents(jsBridgeCallback);
    }

    @Override
    public void onDestroy() {
    }
}
