/*
 * Converts a search suggestion item to and from org.json. The title text sits under "title", its
 * highlight color under "highlightColor" and a list of integer positions under "titleRelateIndex",
 * while the tag type and tag text use their own keys. parseJson always replaces the position list
 * and fills missing values with "" or 0. toJson writes only non-default fields, plus the position
 * list every time. The single-argument toJson makes a new object, and each method lets the
 * PatchProxy hook act first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.search.sug.item.model.SearchSugItem;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSugItemHolder implements IJsonParseHolder<SearchSugItem> {
    /**
     * Fills the item in place and does nothing for a null jsonObject.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(SearchSugItem searchSugItem, JSONObject jsonObject) {
        if (PatchProxy.applyVoidTwoRefs(searchSugItem, jsonObject, this, SearchSugItemHolder.class, "1") || jsonObject == null) {
            return;
        }
        // optString yields "null" for an explicit JSON null, which is reset to "" so it matches a
        // missing title.
        searchSugItem.mSearchWord = jsonObject.optString("title");
        if (JSONObject.NULL.toString().equals(searchSugItem.mSearchWord)) {
            searchSugItem.mSearchWord = "";
        }
        searchSugItem.mHintColor = jsonObject.optString("highlightColor");
        if (JSONObject.NULL.toString().equals(searchSugItem.mHintColor)) {
            searchSugItem.mHintColor = "";
        }
        // A new list on every parse means the positions are empty, not null, when the key is
        // missing or is not an array.
        searchSugItem.mHintPosList = new ArrayList<>();
        JSONArray optJSONArray = jsonObject.optJSONArray("titleRelateIndex");
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Each element must already be an Integer. Something like 3.0 or "3" makes this
                // cast throw ClassCastException.
                searchSugItem.mHintPosList.add((Integer) optJSONArray.opt(i));
            }
        }
        // A missing "sugTagType" reads as 0, the value toJson omits.
        searchSugItem.mSugTagType = jsonObject.optInt("sugTagType");
        searchSugItem.mSugTagText = jsonObject.optString("sugTagText");
        if (JSONObject.NULL.toString().equals(searchSugItem.mSugTagText)) {
            searchSugItem.mSugTagText = "";
        }
    }

    /**
     * Writes the item into jsonObject, or into a new object when it is null. Keys for default
     * fields are neither written nor removed.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SearchSugItem searchSugItem, JSONObject jsonObject) {
        // A result other than the PatchProxyResult.class marker is the hook's answer and is
        // returned directly.
        Object result = PatchProxy.applyTwoRefs(searchSugItem, jsonObject, this, SearchSugItemHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String searchWord = searchSugItem.mSearchWord;
        if (searchWord != null && !searchWord.equals("")) {
            JsonHelper.putValue(jsonObject, "title", searchSugItem.mSearchWord);
        }
        String hintColor = searchSugItem.mHintColor;
        if (hintColor != null && !hintColor.equals("")) {
            JsonHelper.putValue(jsonObject, "highlightColor", searchSugItem.mHintColor);
        }
        // The position list is handed to putValue with no null or empty check, unlike the other
        // fields.
        JsonHelper.putValue(jsonObject, "titleRelateIndex", searchSugItem.mHintPosList);
        int sugTagType = searchSugItem.mSugTagType;
        // Zero is left out because parseJson assigns 0 to a missing key.
        if (sugTagType != 0) {
            JsonHelper.putValue(jsonObject, "sugTagType", sugTagType);
        }
        String sugTagText = searchSugItem.mSugTagText;
        if (sugTagText != null && !sugTagText.equals("")) {
            JsonHelper.putValue(jsonObject, "sugTagText", searchSugItem.mSugTagText);
        }
        return jsonObject;
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SearchSugItem searchSugItem) {
        Object result = PatchProxy.applyOneRefs(searchSugItem, this, SearchSugItemHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // With a null target, a new object is created.
        return toJson(searchSugItem, null);
    }
}
