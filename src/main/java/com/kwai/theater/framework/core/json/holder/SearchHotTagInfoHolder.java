/*
 * Maps a search hot tag record to and from org.json: five text fields and one int id. parseJson
 * reads each key with an opt getter, so missing keys become "" or 0. toJson writes a key only when
 * its field holds a non-default value, which lets the output parse back to the same fields. The
 * single-argument toJson passes a null target so that a new object is made. All three methods give
 * the PatchProxy hook the first chance to handle the call.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class SearchHotTagInfoHolder implements IJsonParseHolder<SearchHotTagInfo> {
    /**
     * Updates the given record in place from jsonObject. With a null jsonObject every field keeps
     * its current value.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(SearchHotTagInfo searchHotTagInfo, JSONObject jsonObject) {
        if (PatchProxy.applyVoidTwoRefs(searchHotTagInfo, jsonObject, this, SearchHotTagInfoHolder.class, "1") || jsonObject == null) {
            return;
        }
        // A missing key gives "". An explicit JSON null gives the text "null", which the following
        // check replaces with "".
        searchHotTagInfo.tagName = jsonObject.optString("tagName");
        if (JSONObject.NULL.toString().equals(searchHotTagInfo.tagName)) {
            searchHotTagInfo.tagName = "";
        }
        searchHotTagInfo.searchCountDesc = jsonObject.optString("searchCountDesc");
        if (JSONObject.NULL.toString().equals(searchHotTagInfo.searchCountDesc)) {
            searchHotTagInfo.searchCountDesc = "";
        }
        searchHotTagInfo.showText = jsonObject.optString("showText");
        if (JSONObject.NULL.toString().equals(searchHotTagInfo.showText)) {
            searchHotTagInfo.showText = "";
        }
        // A missing or non-numeric tagId becomes 0, the value toJson leaves out.
        searchHotTagInfo.tagId = jsonObject.optInt("tagId");
        searchHotTagInfo.descIcon = jsonObject.optString("descIcon");
        if (JSONObject.NULL.toString().equals(searchHotTagInfo.descIcon)) {
            searchHotTagInfo.descIcon = "";
        }
        // trendingScore is kept as text, so a numeric score in the JSON arrives as its string
        // form; for example, 98 becomes "98".
        searchHotTagInfo.trendingScore = jsonObject.optString("trendingScore");
        if (JSONObject.NULL.toString().equals(searchHotTagInfo.trendingScore)) {
            searchHotTagInfo.trendingScore = "";
        }
    }

    /**
     * Writes into the passed object, or into a new one when it is null. Existing keys are
     * overwritten or left alone, never removed, so fields at their default leave earlier values in
     * a reused object.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SearchHotTagInfo searchHotTagInfo, JSONObject jsonObject) {
        // Any value other than the PatchProxyResult.class marker is the hook's result and is
        // returned without building JSON.
        Object result = PatchProxy.applyTwoRefs(searchHotTagInfo, jsonObject, this, SearchHotTagInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String tagName = searchHotTagInfo.tagName;
        // Null and "" both skip the key, and parseJson maps the absent key back to "".
        if (tagName != null && !tagName.equals("")) {
            JsonHelper.putValue(jsonObject, "tagName", searchHotTagInfo.tagName);
        }
        String searchCountDesc = searchHotTagInfo.searchCountDesc;
        if (searchCountDesc != null && !searchCountDesc.equals("")) {
            JsonHelper.putValue(jsonObject, "searchCountDesc", searchHotTagInfo.searchCountDesc);
        }
        String showText = searchHotTagInfo.showText;
        if (showText != null && !showText.equals("")) {
            JsonHelper.putValue(jsonObject, "showText", searchHotTagInfo.showText);
        }
        int tagId = searchHotTagInfo.tagId;
        // A tagId of 0 is dropped, matching the 0 that parseJson assigns to a missing key.
        if (tagId != 0) {
            JsonHelper.putValue(jsonObject, "tagId", tagId);
        }
        String descIcon = searchHotTagInfo.descIcon;
        if (descIcon != null && !descIcon.equals("")) {
            JsonHelper.putValue(jsonObject, "descIcon", searchHotTagInfo.descIcon);
        }
        String trendingScore = searchHotTagInfo.trendingScore;
        if (trendingScore != null && !trendingScore.equals("")) {
            JsonHelper.putValue(jsonObject, "trendingScore", searchHotTagInfo.trendingScore);
        }
        return jsonObject;
    }

    /**
     * Returns a new object holding the record's non-default fields.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SearchHotTagInfo searchHotTagInfo) {
        Object result = PatchProxy.applyOneRefs(searchHotTagInfo, this, SearchHotTagInfoHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A null target makes the two-argument form create the object.
        return toJson(searchHotTagInfo, null);
    }
}
