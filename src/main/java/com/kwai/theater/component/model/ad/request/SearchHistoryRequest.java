/*
 * Asks the search preset list endpoint for presets, sending the words from the HOME search
 * history.
 */
package com.kwai.theater.component.model.ad.request;

import com.kwai.theater.framework.core.model.SearchParam;
import com.kwai.theater.framework.core.search.SearchHistoryData;
import com.kwai.theater.framework.core.search.SearchHistoryManager;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryRequest extends BaseRequest {
    public SearchHistoryRequest() {
        List<String> arrayList = new ArrayList<>();
        // History is read once in the constructor, so words added after the request is built are
        // not sent. The history order is kept.
        for (SearchHistoryData searchHistoryData : SearchHistoryManager.getInstance().getHistory("HOME")) {
            arrayList.add(searchHistoryData.mSearchWord);
        }
        putParam("searchParam", SearchParam.create().setHistoryWords(arrayList));
    }

    @Override
    public String getUrl() {
        return ApiHost.getSearchPresetList();
    }
}
