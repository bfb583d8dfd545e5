package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerRemoveAllCalendarEvent;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo to and from JSON, one key a field
 * under the field's name; toJson leaves out the values that equal their defaults (0, false, empty
 * or null).
 */
public class CalendarRemoveResultInfoHolder implements IJsonParseHolder<JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo> {
    @Override
    public void parseJson(JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo calendarRemoveResultInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        calendarRemoveResultInfo.removed = json.optBoolean("removed");
    }

    @Override
    public JSONObject toJson(JsHandlerRemoveAllCalendarEvent.CalendarRemoveResultInfo calendarRemoveResultInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (calendarRemoveResultInfo.removed) {
            JsonHelper.putValue(json, "removed", calendarRemoveResultInfo.removed);
        }
        return json;
    }
}
