/*
 * Converts a search hot-page item between an org.json object and its model fields, in both
 * directions. parseJson reads the type, five text fields and an integer list from fixed keys, and
 * uses defaults for any value that is missing. toJson writes back only the fields that differ from
 * those defaults, and it writes the list every time. The one-argument toJson builds a fresh object
 * by calling the two-argument form with null. Each method first offers the call to the PatchProxy
 * hook and skips its own work when the hook answers.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHotPageItemHolder implements IJsonParseHolder<SearchHotPageItem> {
    /**
     * Fills the given item in place. A null jsonObject leaves the item untouched, and the item
     * must not be null when there is JSON to read.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(SearchHotPageItem searchHotPageItem, JSONObject jsonObject) {
        // applyVoidTwoRefs returns true when the hook has handled the call, so nothing below runs
        // in that case.
        if (PatchProxy.applyVoidTwoRefs(searchHotPageItem, jsonObject, this, SearchHotPageItemHolder.class, "1") || jsonObject == null) {
            return;
        }
        // optInt gives 0 when "type" is absent or not numeric, which is the same value toJson
        // treats as unset.
        searchHotPageItem.type = jsonObject.optInt("type");
        searchHotPageItem.name = jsonObject.optString("name");
        // optString turns a JSON null into the text "null", so {"name": null} would give "null".
        // This maps it back to "", the same result as a missing key, and a real string "null" is
        // cleared too.
        if (JSONObject.NULL.toString().equals(searchHotPageItem.name)) {
            searchHotPageItem.name = "";
        }
        searchHotPageItem.titleIcon = jsonObject.optString("titleIcon");
        if (JSONObject.NULL.toString().equals(searchHotPageItem.titleIcon)) {
            searchHotPageItem.titleIcon = "";
        }
        searchHotPageItem.boarderColor = jsonObject.optString("boarderColor");
        if (JSONObject.NULL.toString().equals(searchHotPageItem.boarderColor)) {
            searchHotPageItem.boarderColor = "";
        }
        searchHotPageItem.bgColor = jsonObject.optString("bgColor");
        if (JSONObject.NULL.toString().equals(searchHotPageItem.bgColor)) {
            searchHotPageItem.bgColor = "";
        }
        searchHotPageItem.highlightColor = jsonObject.optString("highlightColor");
        if (JSONObject.NULL.toString().equals(searchHotPageItem.highlightColor)) {
            searchHotPageItem.highlightColor = "";
        }
        // The list is rebuilt on every parse, so afterwards it is empty rather than null when the
        // key is missing or is not an array.
        searchHotPageItem.titleRelateIndex = new ArrayList<>();
        JSONArray optJSONArray = jsonObject.optJSONArray("titleRelateIndex");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Each element must already be an Integer. A value parsed as another type, such as
                // 2.5 or "2", makes this cast throw ClassCastException.
                searchHotPageItem.titleRelateIndex.add((Integer) optJSONArray.opt(i));
            }
        }
    }

    /**
     * Writes the item into jsonObject, or into a new object when it is null, and returns that
     * object. Keys are only added or overwritten, never removed, so a field at its default leaves
     * any value already under its key in a passed object as it was.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SearchHotPageItem searchHotPageItem, JSONObject jsonObject) {
        // Any result other than the PatchProxyResult.class marker is the hook's own answer and is
        // returned as is.
        Object result = PatchProxy.applyTwoRefs(searchHotPageItem, jsonObject, this, SearchHotPageItemHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int type = searchHotPageItem.type;
        // Zero is skipped because parseJson reads a missing "type" back as 0, so leaving it out
        // round-trips to the same value.
        if (type != 0) {
            JsonHelper.putValue(jsonObject, "type", type);
        }
        String name = searchHotPageItem.name;
        // Null and "" are both left out. Parsing the output then gives "" for either, so a null
        // name comes back as "".
        if (name != null && !name.equals("")) {
            JsonHelper.putValue(jsonObject, "name", searchHotPageItem.name);
        }
        String titleIcon = searchHotPageItem.titleIcon;
        if (titleIcon != null && !titleIcon.equals("")) {
            JsonHelper.putValue(jsonObject, "titleIcon", searchHotPageItem.titleIcon);
        }
        String boarderColor = searchHotPageItem.boarderColor;
        if (boarderColor != null && !boarderColor.equals("")) {
            JsonHelper.putValue(jsonObject, "boarderColor", searchHotPageItem.boarderColor);
        }
        String bgColor = searchHotPageItem.bgColor;
        if (bgColor != null && !bgColor.equals("")) {
            JsonHelper.putValue(jsonObject, "bgColor", searchHotPageItem.bgColor);
        }
        String highlightColor = searchHotPageItem.highlightColor;
        if (highlightColor != null && !highlightColor.equals("")) {
            JsonHelper.putValue(jsonObject, "highlightColor", searchHotPageItem.highlightColor);
        }
        // This is passed to putValue with no null or empty check, unlike the fields above.
        JsonHelper.putValue(jsonObject, "titleRelateIndex", searchHotPageItem.titleRelateIndex);
        return jsonObject;
    }

    /**
     * Convenience form that returns a newly built object.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SearchHotPageItem searchHotPageItem) {
        Object result = PatchProxy.applyOneRefs(searchHotPageItem, this, SearchHotPageItemHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Passing null makes the two-argument form allocate the result object.
        return toJson(searchHotPageItem, null);
    }
}
