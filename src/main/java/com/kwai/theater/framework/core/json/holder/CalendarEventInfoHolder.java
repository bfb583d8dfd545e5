package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.utils.CalendarUtils;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps CalendarUtils.CalendarEventInfo to and from JSON, one key a field under the field's name;
 * toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class CalendarEventInfoHolder implements IJsonParseHolder<CalendarUtils.CalendarEventInfo> {
    @Override
    public void parseJson(CalendarUtils.CalendarEventInfo calendarEventInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        calendarEventInfo.startTime = json.optLong("startTime");
        calendarEventInfo.duration = json.optLong("duration");
        calendarEventInfo.eventTitle = json.optString("eventTitle");
        if (JSONObject.NULL.toString().equals(calendarEventInfo.eventTitle)) {
            calendarEventInfo.eventTitle = "";
        }
        calendarEventInfo.eventDescription = json.optString("eventDescription");
        if (JSONObject.NULL.toString().equals(calendarEventInfo.eventDescription)) {
            calendarEventInfo.eventDescription = "";
        }
        calendarEventInfo.eventId = json.optLong("eventId");
    }

    @Override
    public JSONObject toJson(CalendarUtils.CalendarEventInfo calendarEventInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (calendarEventInfo.startTime != 0) {
            JsonHelper.putValue(json, "startTime", calendarEventInfo.startTime);
        }
        if (calendarEventInfo.duration != 0) {
            JsonHelper.putValue(json, "duration", calendarEventInfo.duration);
        }
        if (calendarEventInfo.eventTitle != null && !calendarEventInfo.eventTitle.equals("")) {
            JsonHelper.putValue(json, "eventTitle", calendarEventInfo.eventTitle);
        }
        if (calendarEventInfo.eventDescription != null && !calendarEventInfo.eventDescription.equals("")) {
            JsonHelper.putValue(json, "eventDescription", calendarEventInfo.eventDescription);
        }
        if (calendarEventInfo.eventId != 0) {
            JsonHelper.putValue(json, "eventId", calendarEventInfo.eventId);
        }
        return json;
    }
}
