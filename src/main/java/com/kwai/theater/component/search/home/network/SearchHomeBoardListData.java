/*
 * Parses the search-home board response into two lists: suggested tags (SearchHotTagItem) and
 * hot-search boards (SearchHotPageItem), plus the display-line count and refresh flag. The
 * response's "data" string goes through EncryptHelper.getResponseData and is then parsed as JSON.
 * The suggestion values sit inside a nested "suggestInfo" object, while the boards are read from
 * the top level of the same payload. Any parse exception is caught and logged, so callers always
 * get an object whose lists are non-null, though they may be empty or partly filled.
 */
package com.kwai.theater.component.search.home.network;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHomeBoardListData extends BaseResultData {

    private static final long serialVersionUID = 492371238604698855L;
    /**
     * Filled from suggestInfo.suggestTubeList, in response order.
     */
    public List<SearchHotTagItem> mSearchHotLists;
    /**
     * Filled from hotSearchBoardInfos; each entry carries the response's llsid.
     */
    public List<SearchHotPageItem> mHotSearchBoards;
    public int mDisplayLines;
    public boolean mEnableRefresh;

    /**
     * The lists start empty, so consumers never see null, even when parsing fails or "data" is
     * empty.
     */
    public SearchHomeBoardListData() {
        if (PatchProxy.applyVoid(this, SearchHomeBoardListData.class, "1")) {
            return;
        }
        mSearchHotLists = new ArrayList<>();
        mHotSearchBoards = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, SearchHomeBoardListData.class, "2")) {
            return;
        }
        // The base fields are parsed before the null check, so a null json still reaches the
        // superclass.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        String responseData;
        try {
            responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (StringUtil.isNotEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);
                JSONObject suggestInfo = jsonObject.optJSONObject("suggestInfo");
                // Without suggestInfo, mDisplayLines stays 0 and mEnableRefresh stays false, not
                // the 2/true defaults, and no tags are added.
                if (suggestInfo != null) {
                    // Defaults apply only when suggestInfo exists but lacks the key: no
                    // "displayLines" gives 2, and no "enableRefresh" gives true.
                    mDisplayLines = suggestInfo.optInt("displayLines", 2);
                    mEnableRefresh = suggestInfo.optBoolean("enableRefresh", true);
                    JSONArray lists = suggestInfo.optJSONArray("suggestTubeList");
                    if (lists != null && lists.length() > 0) {
                        for (int i = 0; i < lists.length(); i++) {
                            JSONObject jsonObject1 = lists.optJSONObject(i);
                            // Array entries that are not JSON objects are skipped rather than
                            // failing the whole list.
                            if (jsonObject1 != null) {
                                SearchHotTagItem item = new SearchHotTagItem();
                                item.parseJson(jsonObject1);
                                mSearchHotLists.add(item);
                            }
                        }
                    }
                }

                // Read even when suggestInfo is absent, so boards can load without suggestions.
                JSONArray lists = jsonObject.optJSONArray("hotSearchBoardInfos");
                if (lists != null && lists.length() > 0) {
                    for (int i = 0; i < lists.length(); i++) {
                        JSONObject jsonObject1 = lists.optJSONObject(i);
                        if (jsonObject1 != null) {
                            // Copies the top-level llsid into each board object before the item
                            // parses it; if llsid is missing, optLong puts 0.
                            jsonObject1.put("llsid", json.optLong("llsid"));
                            SearchHotPageItem item = new SearchHotPageItem();
                            item.parseJson(jsonObject1);
                            mHotSearchBoards.add(item);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }
}
