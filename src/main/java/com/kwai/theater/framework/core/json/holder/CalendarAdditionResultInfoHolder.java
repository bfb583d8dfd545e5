package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerAddCalendarEvents;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps JsHandlerAddCalendarEvents.CalendarAdditionResultInfo to and from JSON, one key a field
 * under the field's name; toJson leaves out the values that equal their defaults (0, false, empty
 * or null).
 */
public class CalendarAdditionResultInfoHolder implements IJsonParseHolder<JsHandlerAddCalendarEvents.CalendarAdditionResultInfo> {
    @Override
    public void parseJson(JsHandlerAddCalendarEvents.CalendarAdditionResultInfo calendarAdditionResultInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        calendarAdditionResultInfo.added = json.optBoolean("added");
    }

    @Override
    public JSONObject toJson(JsHandlerAddCalendarEvents.CalendarAdditionResultInfo calendarAdditionResultInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (calendarAdditionResultInfo.added) {
            JsonHelper.putValue(json, "added", calendarAdditionResultInfo.added);
        }
        return json;
    }
}
