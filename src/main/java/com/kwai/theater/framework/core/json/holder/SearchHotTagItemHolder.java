/*
 * Translates a search-guess hot tag item to and from org.json, where most model fields sit under
 * different key names. mSearchWord is stored under "name", mContentDesc under "suggestDesc",
 * hotType under "labelType" and hotWord under "label", while mIsShowed keeps its own name.
 * parseJson and toJson must use the same key for each field, or a round trip loses the value.
 * toJson skips default values, and its one-argument form calls it with a null target so that a new
 * object is made.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class SearchHotTagItemHolder implements IJsonParseHolder<SearchHotTagItem> {
    /**
     * Fills the item in place. With a null jsonObject, or when the PatchProxy hook returns true,
     * nothing is read.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(SearchHotTagItem searchHotTagItem, JSONObject jsonObject) {
        if (PatchProxy.applyVoidTwoRefs(searchHotTagItem, jsonObject, this, SearchHotTagItemHolder.class, "1") || jsonObject == null) {
            return;
        }
        // An explicit JSON null makes optString return "null", which is reset to "" just below.
        searchHotTagItem.mSearchWord = jsonObject.optString("name");
        if (JSONObject.NULL.toString().equals(searchHotTagItem.mSearchWord)) {
            searchHotTagItem.mSearchWord = "";
        }
        searchHotTagItem.mContentDesc = jsonObject.optString("suggestDesc");
        if (JSONObject.NULL.toString().equals(searchHotTagItem.mContentDesc)) {
            searchHotTagItem.mContentDesc = "";
        }
        // optInt gives 0 when "labelType" is missing, the value toJson omits.
        searchHotTagItem.hotType = jsonObject.optInt("labelType");
        searchHotTagItem.hotWord = jsonObject.optString("label");
        if (JSONObject.NULL.toString().equals(searchHotTagItem.hotWord)) {
            searchHotTagItem.hotWord = "";
        }
        // optBoolean gives false when the key is missing, and it also accepts the strings "true"
        // and "false".
        searchHotTagItem.mIsShowed = jsonObject.optBoolean("mIsShowed");
    }

    /**
     * Writes the item's non-default fields into the given object, or into a new one when it is
     * null. Keys for default fields are neither written nor removed.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SearchHotTagItem searchHotTagItem, JSONObject jsonObject) {
        // A result other than the PatchProxyResult.class marker comes from the hook and is
        // returned instead.
        Object result = PatchProxy.applyTwoRefs(searchHotTagItem, jsonObject, this, SearchHotTagItemHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String searchWord = searchHotTagItem.mSearchWord;
        // Null and "" are skipped, and parseJson turns the missing "name" back into "".
        if (searchWord != null && !searchWord.equals("")) {
            JsonHelper.putValue(jsonObject, "name", searchHotTagItem.mSearchWord);
        }
        String contentDesc = searchHotTagItem.mContentDesc;
        if (contentDesc != null && !contentDesc.equals("")) {
            JsonHelper.putValue(jsonObject, "suggestDesc", searchHotTagItem.mContentDesc);
        }
        int hotType = searchHotTagItem.hotType;
        if (hotType != 0) {
            JsonHelper.putValue(jsonObject, "labelType", hotType);
        }
        String hotWord = searchHotTagItem.hotWord;
        if (hotWord != null && !hotWord.equals("")) {
            JsonHelper.putValue(jsonObject, "label", searchHotTagItem.hotWord);
        }
        boolean isShowed = searchHotTagItem.mIsShowed;
        // Only true is written, since false is what parseJson assigns to a missing key.
        if (isShowed) {
            JsonHelper.putValue(jsonObject, "mIsShowed", isShowed);
        }
        return jsonObject;
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SearchHotTagItem searchHotTagItem) {
        Object result = PatchProxy.applyOneRefs(searchHotTagItem, this, SearchHotTagItemHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Null target, so a fresh object is built.
        return toJson(searchHotTagItem, null);
    }
}
