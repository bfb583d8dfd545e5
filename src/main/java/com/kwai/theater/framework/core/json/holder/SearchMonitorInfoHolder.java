/*
 * Converts a search monitoring record to and from org.json using snake_case keys. The record holds
 * several session ids, the search and clicked words, counts, a cursor, three millisecond
 * durations, status strings and a first-page flag. parseJson fills each field from its key with
 * opt getters, so an absent key leaves "", 0, 0L or false instead of failing. toJson writes back
 * only non-default values, into a given object or a new one, so parsing its output restores the
 * same fields, except that a null string comes back as "". The single-argument toJson supplies the
 * new object, and each method lets the PatchProxy hook answer first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.search.widget.SearchMonitorInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class SearchMonitorInfoHolder implements IJsonParseHolder<SearchMonitorInfo> {
    /**
     * Reads into the given record in place. With a null jsonObject the record is left unchanged,
     * and the record must not be null otherwise.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(SearchMonitorInfo searchMonitorInfo, JSONObject jsonObject) {
        // When the hook returns true it has handled the call, and no field is read.
        if (PatchProxy.applyVoidTwoRefs(searchMonitorInfo, jsonObject, this, SearchMonitorInfoHolder.class, "1") || jsonObject == null) {
            return;
        }
        // A JSON null under "session_id" comes back from optString as "null". It is reset to "" so
        // callers see the same value as for a missing key.
        searchMonitorInfo.sessionId = jsonObject.optString("session_id");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.sessionId)) {
            searchMonitorInfo.sessionId = "";
        }
        searchMonitorInfo.status = jsonObject.optString("status");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.status)) {
            searchMonitorInfo.status = "";
        }
        // optLong gives 0 for a missing value and drops any fraction; for example, 12.7 becomes
        // 12.
        searchMonitorInfo.loadDurationMs = jsonObject.optLong("load_duration_ms");
        // A missing "sug_count" reads as 0, which toJson then leaves out.
        searchMonitorInfo.sugCount = jsonObject.optInt("sug_count");
        searchMonitorInfo.requestDurationMs = jsonObject.optLong("request_duration_ms");
        searchMonitorInfo.searchWord = jsonObject.optString("search_word");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.searchWord)) {
            searchMonitorInfo.searchWord = "";
        }
        searchMonitorInfo.sugSessionId = jsonObject.optString("sug_session_id");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.sugSessionId)) {
            searchMonitorInfo.sugSessionId = "";
        }
        searchMonitorInfo.resultSessionId = jsonObject.optString("result_session_id");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.resultSessionId)) {
            searchMonitorInfo.resultSessionId = "";
        }
        // "data_size" and "p_cursor" are read as ints, and a missing key gives 0.
        searchMonitorInfo.dataSize = jsonObject.optInt("data_size");
        searchMonitorInfo.pCursor = jsonObject.optInt("p_cursor");
        searchMonitorInfo.clickWord = jsonObject.optString("click_word");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.clickWord)) {
            searchMonitorInfo.clickWord = "";
        }
        searchMonitorInfo.clickArea = jsonObject.optString("click_area");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.clickArea)) {
            searchMonitorInfo.clickArea = "";
        }
        searchMonitorInfo.homeSessionId = jsonObject.optString("home_session_id");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.homeSessionId)) {
            searchMonitorInfo.homeSessionId = "";
        }
        // This is the third duration, read like the other two, with 0 when missing.
        searchMonitorInfo.createDurationMs = jsonObject.optLong("create_duration_ms");
        searchMonitorInfo.requestStatus = jsonObject.optString("request_status");
        if (JSONObject.NULL.toString().equals(searchMonitorInfo.requestStatus)) {
            searchMonitorInfo.requestStatus = "";
        }
        // optBoolean gives false when "is_first_page" is missing.
        searchMonitorInfo.isFirstPage = jsonObject.optBoolean("is_first_page");
    }

    /**
     * Writes every non-default field into jsonObject, or into a new object when it is null, and
     * returns it. Keys for fields at their default are neither written nor removed, so a reused
     * object can keep earlier values under them.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SearchMonitorInfo searchMonitorInfo, JSONObject jsonObject) {
        // A result other than the PatchProxyResult.class marker is the hook's answer and is
        // returned without writing any keys.
        Object result = PatchProxy.applyTwoRefs(searchMonitorInfo, jsonObject, this, SearchMonitorInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String sessionId = searchMonitorInfo.sessionId;
        // Null and "" strings are both skipped. parseJson reads the missing key back as "", so a
        // null becomes "" after a round trip.
        if (sessionId != null && !sessionId.equals("")) {
            JsonHelper.putValue(jsonObject, "session_id", searchMonitorInfo.sessionId);
        }
        String status = searchMonitorInfo.status;
        if (status != null && !status.equals("")) {
            JsonHelper.putValue(jsonObject, "status", searchMonitorInfo.status);
        }
        long loadDurationMs = searchMonitorInfo.loadDurationMs;
        // Durations are compared with 0 as longs, so a measured 0 ms is left out, and it reads
        // back as 0 anyway.
        if (loadDurationMs != 0) {
            JsonHelper.putValue(jsonObject, "load_duration_ms", loadDurationMs);
        }
        int sugCount = searchMonitorInfo.sugCount;
        // A count of 0 is left out because parseJson yields 0 for the missing key.
        if (sugCount != 0) {
            JsonHelper.putValue(jsonObject, "sug_count", sugCount);
        }
        long requestDurationMs = searchMonitorInfo.requestDurationMs;
        if (requestDurationMs != 0) {
            JsonHelper.putValue(jsonObject, "request_duration_ms", requestDurationMs);
        }
        String searchWord = searchMonitorInfo.searchWord;
        if (searchWord != null && !searchWord.equals("")) {
            JsonHelper.putValue(jsonObject, "search_word", searchMonitorInfo.searchWord);
        }
        String sugSessionId = searchMonitorInfo.sugSessionId;
        if (sugSessionId != null && !sugSessionId.equals("")) {
            JsonHelper.putValue(jsonObject, "sug_session_id", searchMonitorInfo.sugSessionId);
        }
        String resultSessionId = searchMonitorInfo.resultSessionId;
        if (resultSessionId != null && !resultSessionId.equals("")) {
            JsonHelper.putValue(jsonObject, "result_session_id", searchMonitorInfo.resultSessionId);
        }
        int dataSize = searchMonitorInfo.dataSize;
        if (dataSize != 0) {
            JsonHelper.putValue(jsonObject, "data_size", dataSize);
        }
        int pCursor = searchMonitorInfo.pCursor;
        // A cursor of 0 is omitted like the other ints, so the reader cannot tell it apart from an
        // absent cursor.
        if (pCursor != 0) {
            JsonHelper.putValue(jsonObject, "p_cursor", pCursor);
        }
        String clickWord = searchMonitorInfo.clickWord;
        if (clickWord != null && !clickWord.equals("")) {
            JsonHelper.putValue(jsonObject, "click_word", searchMonitorInfo.clickWord);
        }
        String clickArea = searchMonitorInfo.clickArea;
        if (clickArea != null && !clickArea.equals("")) {
            JsonHelper.putValue(jsonObject, "click_area", searchMonitorInfo.clickArea);
        }
        String homeSessionId = searchMonitorInfo.homeSessionId;
        if (homeSessionId != null && !homeSessionId.equals("")) {
            JsonHelper.putValue(jsonObject, "home_session_id", searchMonitorInfo.homeSessionId);
        }
        long createDurationMs = searchMonitorInfo.createDurationMs;
        if (createDurationMs != 0) {
            JsonHelper.putValue(jsonObject, "create_duration_ms", createDurationMs);
        }
        String requestStatus = searchMonitorInfo.requestStatus;
        if (requestStatus != null && !requestStatus.equals("")) {
            JsonHelper.putValue(jsonObject, "request_status", searchMonitorInfo.requestStatus);
        }
        boolean isFirstPage = searchMonitorInfo.isFirstPage;
        // Only true is written, since a missing key already parses as false.
        if (isFirstPage) {
            JsonHelper.putValue(jsonObject, "is_first_page", isFirstPage);
        }
        return jsonObject;
    }

    /**
     * Builds a new object from the record's non-default fields.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SearchMonitorInfo searchMonitorInfo) {
        Object result = PatchProxy.applyOneRefs(searchMonitorInfo, this, SearchMonitorInfoHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // The null target makes the two-argument form allocate the object.
        return toJson(searchMonitorInfo, null);
    }
}
