/*
 * Maps a SearchMonitorInfo to and from a flat JSON record with snake_case keys. When a key is
 * missing, string fields end up as "", numbers as 0 and the flag as false. Several fields are
 * stored under keys unlike their names, such as position under sug_count, errorCode under
 * p_cursor, targetId under click_word, startTime under create_duration_ms and success under
 * is_first_page. Both methods use the same pairing, so a rename must be made on both sides. toJson
 * writes only non-empty strings, non-zero numbers and true.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.search.widget.SearchMonitorInfo;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class SearchMonitorInfoJsonHolder implements JsonHolder<SearchMonitorInfo> {
    @Override
    public void parseJson(SearchMonitorInfo searchMonitorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optString returns "" for a missing key and "null" for a JSON null. Each string field is
        // followed by a check that resets "null", including a literal "null" search word, to
        // empty.
        searchMonitorInfo.sessionId = jsonObject.optString("session_id");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.sessionId)) {
            searchMonitorInfo.sessionId = "";
        }
        // status is read as a string, so a numeric status such as 1 becomes "1".
        searchMonitorInfo.status = jsonObject.optString("status");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.status)) {
            searchMonitorInfo.status = "";
        }
        // The two durations are read as long milliseconds, matching their _ms keys, and stay 0
        // when missing, which toJson then omits.
        searchMonitorInfo.duration = jsonObject.optLong("load_duration_ms");
        // position takes the sug_count value and is read with optInt, which truncates a fractional
        // number and gives 0 when the key is absent.
        searchMonitorInfo.position = jsonObject.optInt("sug_count");
        searchMonitorInfo.requestDuration = jsonObject.optLong("request_duration_ms");
        searchMonitorInfo.keyword = jsonObject.optString("search_word");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.keyword)) {
            searchMonitorInfo.keyword = "";
        }
        searchMonitorInfo.sugSessionId = jsonObject.optString("sug_session_id");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.sugSessionId)) {
            searchMonitorInfo.sugSessionId = "";
        }
        searchMonitorInfo.resultSessionId = jsonObject.optString("result_session_id");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.resultSessionId)) {
            searchMonitorInfo.resultSessionId = "";
        }
        searchMonitorInfo.itemCount = jsonObject.optInt("data_size");
        // errorCode is filled from p_cursor, and renaming either side alone breaks the round trip
        // with toJson.
        searchMonitorInfo.errorCode = jsonObject.optInt("p_cursor");
        searchMonitorInfo.targetId = jsonObject.optString("click_word");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.targetId)) {
            searchMonitorInfo.targetId = "";
        }
        searchMonitorInfo.clickArea = jsonObject.optString("click_area");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.clickArea)) {
            searchMonitorInfo.clickArea = "";
        }
        searchMonitorInfo.homeSessionId = jsonObject.optString("home_session_id");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.homeSessionId)) {
            searchMonitorInfo.homeSessionId = "";
        }
        // startTime holds the create_duration_ms value as read, with no conversion between a
        // duration and a point in time.
        searchMonitorInfo.startTime = jsonObject.optLong("create_duration_ms");
        searchMonitorInfo.requestStatus = jsonObject.optString("request_status");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.requestStatus)) {
            searchMonitorInfo.requestStatus = "";
        }
        // optBoolean also accepts the strings "true" and "false"; anything else, or a missing key,
        // gives false.
        searchMonitorInfo.success = jsonObject.optBoolean("is_first_page");
    }

    @Override
    public JSONObject toJson(SearchMonitorInfo searchMonitorInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Each string is written only when it is non-null and non-empty, and parsing restores a
        // missing string as "", so a null field reads back as empty, not null.
        if (searchMonitorInfo.sessionId != null && !searchMonitorInfo.sessionId.equals("")) {
            JsonUtils.putString(jsonObject, "session_id", searchMonitorInfo.sessionId);
        }
        if (searchMonitorInfo.status != null && !searchMonitorInfo.status.equals("")) {
            JsonUtils.putString(jsonObject, "status", searchMonitorInfo.status);
        }
        if (searchMonitorInfo.duration != 0) {
            JsonUtils.putLong(jsonObject, "load_duration_ms", searchMonitorInfo.duration);
        }
        if (searchMonitorInfo.position != 0) {
            JsonUtils.putInt(jsonObject, "sug_count", searchMonitorInfo.position);
        }
        if (searchMonitorInfo.requestDuration != 0) {
            JsonUtils.putLong(jsonObject, "request_duration_ms", searchMonitorInfo.requestDuration);
        }
        if (searchMonitorInfo.keyword != null && !searchMonitorInfo.keyword.equals("")) {
            JsonUtils.putString(jsonObject, "search_word", searchMonitorInfo.keyword);
        }
        if (searchMonitorInfo.sugSessionId != null && !searchMonitorInfo.sugSessionId.equals("")) {
            JsonUtils.putString(jsonObject, "sug_session_id", searchMonitorInfo.sugSessionId);
        }
        if (searchMonitorInfo.resultSessionId != null && !searchMonitorInfo.resultSessionId.equals("")) {
            JsonUtils.putString(jsonObject, "result_session_id", searchMonitorInfo.resultSessionId);
        }
        if (searchMonitorInfo.itemCount != 0) {
            JsonUtils.putInt(jsonObject, "data_size", searchMonitorInfo.itemCount);
        }
        if (searchMonitorInfo.errorCode != 0) {
            JsonUtils.putInt(jsonObject, "p_cursor", searchMonitorInfo.errorCode);
        }
        if (searchMonitorInfo.targetId != null && !searchMonitorInfo.targetId.equals("")) {
            JsonUtils.putString(jsonObject, "click_word", searchMonitorInfo.targetId);
        }
        if (searchMonitorInfo.clickArea != null && !searchMonitorInfo.clickArea.equals("")) {
            JsonUtils.putString(jsonObject, "click_area", searchMonitorInfo.clickArea);
        }
        if (searchMonitorInfo.homeSessionId != null && !searchMonitorInfo.homeSessionId.equals("")) {
            JsonUtils.putString(jsonObject, "home_session_id", searchMonitorInfo.homeSessionId);
        }
        if (searchMonitorInfo.startTime != 0) {
            JsonUtils.putLong(jsonObject, "create_duration_ms", searchMonitorInfo.startTime);
        }
        if (searchMonitorInfo.requestStatus != null && !searchMonitorInfo.requestStatus.equals("")) {
            JsonUtils.putString(jsonObject, "request_status", searchMonitorInfo.requestStatus);
        }
        // Only true is written; a false success and a missing is_first_page both parse to false.
        if (searchMonitorInfo.success) {
            JsonUtils.putBoolean(jsonObject, "is_first_page", searchMonitorInfo.success);
        }
        return jsonObject;
    }
}
