/*
 * Parses the search-guess (suggestion) response into a list of SearchHotTagItem plus the
 * display-line count and refresh flag. It decodes the "data" string the same way as the board
 * response. Unlike the board response, these fields sit at the top level of the decoded payload,
 * not inside "suggestInfo". Exceptions are logged and leave whatever was parsed so far in place.
 */
package com.kwai.theater.component.search.home.network;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchHomeGuessListData extends BaseResultData {

    private static final long serialVersionUID = 492371238604698855L;
    public List<SearchHotTagItem> mSearchHotLists;
    public int mDisplayLines;
    public boolean mEnableRefresh;

    /**
     * mSearchHotLists starts empty, so it is never null for callers.
     */
    public SearchHomeGuessListData() {
        if (PatchProxy.applyVoid(this, SearchHomeGuessListData.class, "1")) {
            return;
        }
        mSearchHotLists = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, SearchHomeGuessListData.class, "2")) {
            return;
        }
        // The base class parses the outer fields even when json is null; only the payload parsing
        // is skipped.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        String responseData;
        try {
            responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (StringUtil.isNotEmpty(responseData)) {
                JSONObject jsonObject = new JSONObject(responseData);
                // Defaults of 2 lines and refresh enabled apply only when the decoded payload is
                // non-empty; otherwise the fields stay 0 and false.
                mDisplayLines = jsonObject.optInt("displayLines", 2);
                mEnableRefresh = jsonObject.optBoolean("enableRefresh", true);
                JSONArray lists = jsonObject.optJSONArray("suggestTubeList");
                if (lists != null && lists.length() > 0) {
                    for (int i = 0; i < lists.length(); i++) {
                        JSONObject jsonObject1 = lists.optJSONObject(i);
                        // Entries that are not JSON objects are skipped. Repeated parseJson calls
                        // append duplicates, because the list is never cleared.
                        if (jsonObject1 != null) {
                            SearchHotTagItem item = new SearchHotTagItem();
                            item.parseJson(jsonObject1);
                            mSearchHotLists.add(item);
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

    }
}
