/*
 * Response model for a suggestion request. After base-class parsing, the "data" string goes
 * through EncryptHelper.getResponseData and is parsed as JSON. Each object in its "relateList"
 * array becomes a SearchSugItem with a 1-based position, appended to mSearchSugLists.
 */
package com.kwai.theater.component.search.sug.network;

import androidx.annotation.Nullable;

import com.kwai.theater.component.search.sug.item.model.SearchSugItem;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSugListData extends BaseResultData {
    private static final long serialVersionUID = 492371238604698855L;

    public List<SearchSugItem> mSearchSugLists;

    public SearchSugListData() {
        // Created eagerly, so callers get an empty list rather than null whenever parsing stops
        // early.
        mSearchSugLists = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String data = EncryptHelper.getResponseData(json.optString("data"));
            if(StringUtil.isNotEmpty(data)) {
                JSONObject resultObj = new JSONObject(data);
                JSONArray oList = resultObj.optJSONArray("relateList");
                // A missing or empty array leaves the list empty.
                if (oList == null || oList.length() <= 0) {
                    return;
                }
                int size = oList.length();
                for (int i = 0; i < size; i++) {
                    JSONObject item = oList.optJSONObject(i);
                    // Entries that are not objects are skipped, but they still advance positions.
                    // If index 1 is not an object, the kept items get positions 1 and 3.
                    if (item != null) {
                        SearchSugItem searchSugItem = new SearchSugItem();
                        searchSugItem.parseJson(item);
                        searchSugItem.setPosition(i + 1);
                        mSearchSugLists.add(searchSugItem);
                    }
                }
            }
        }
        catch (Exception e) {
            // Any failure is logged and swallowed, and items added before the failure stay in the
            // list.
            Logger.printStackTrace(e);
        }
    }
}
