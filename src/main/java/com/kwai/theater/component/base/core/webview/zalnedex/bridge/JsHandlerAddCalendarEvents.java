package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONObject;

/**
 * The calendar addition's answer: {@code CalendarUtils} hands it to the caller's callback, and the
 * settings page's sign-in reminder switch follows it.
 */
public class JsHandlerAddCalendarEvents {

    /** Whether the events are in the calendar ({@code added}). */
    public static final class CalendarAdditionResultInfo extends JsonModel {
        public boolean added;

        @Override
        public void afterParseJson(JSONObject json) {
            added = json.optBoolean("added");
        }

        @Override
        public void afterToJson(JSONObject json) {
            try {
                json.put("added", added);
            } catch (Exception ignored) {
            }
        }
    }
}
