package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.search.SearchHistoryData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps SearchHistoryData to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class SearchHistoryDataHolder implements IJsonParseHolder<SearchHistoryData> {
    @Override
    public void parseJson(SearchHistoryData searchHistoryData, JSONObject json) {
        if (json == null) {
            return;
        }
        searchHistoryData.mSearchWord = json.optString("mSearchWord");
        if (JSONObject.NULL.toString().equals(searchHistoryData.mSearchWord)) {
            searchHistoryData.mSearchWord = "";
        }
        searchHistoryData.mSearchTime = json.optLong("mSearchTime");
        searchHistoryData.mSearchCount = json.optInt("mSearchCount");
    }

    @Override
    public JSONObject toJson(SearchHistoryData searchHistoryData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (searchHistoryData.mSearchWord != null && !searchHistoryData.mSearchWord.equals("")) {
            JsonHelper.putValue(json, "mSearchWord", searchHistoryData.mSearchWord);
        }
        if (searchHistoryData.mSearchTime != 0) {
            JsonHelper.putValue(json, "mSearchTime", searchHistoryData.mSearchTime);
        }
        if (searchHistoryData.mSearchCount != 0) {
            JsonHelper.putValue(json, "mSearchCount", searchHistoryData.mSearchCount);
        }
        return json;
    }
}
