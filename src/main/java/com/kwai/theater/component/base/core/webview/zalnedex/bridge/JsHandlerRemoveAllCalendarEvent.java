package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONObject;

/**
 * The calendar removal's answer: {@code CalendarUtils} hands it to the caller's callback, and the
 * settings page's sign-in reminder switch follows it.
 */
public class JsHandlerRemoveAllCalendarEvent {

    /** Whether the app's events are gone from the calendar ({@code removed}). */
    public static final class CalendarRemoveResultInfo extends JsonModel {
        public boolean removed;

        @Override
        public void afterParseJson(JSONObject json) {
            removed = json.optBoolean("removed");
        }

        @Override
        public void afterToJson(JSONObject json) {
            try {
                json.put("removed", removed);
            } catch (Exception ignored) {
            }
        }
    }
}
