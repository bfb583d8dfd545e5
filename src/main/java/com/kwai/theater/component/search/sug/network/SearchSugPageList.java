/*
 * Loads suggestions for the current search word. Each request sends that word and records its
 * creation time. parseData builds SearchSugListData, counts the response and reports timing to
 * SearchMonitor. The page's items are the parsed list itself. The session id is drawn once per
 * instance, so every report from one list shares it.
 */
package com.kwai.theater.component.search.sug.network;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.search.sug.SearchSugPageParam;
import com.kwai.theater.component.search.sug.item.model.SearchSugItem;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchSugPageList extends DataPageList<SearchSugItem, SearchSugListData> {
    private String mSearchWord;

    private String mSessionId;

    private long mRequestTime;

    /**
     * Counts responses parsed by this instance, so the first report carries 1.
     */
    private int mSugCount = 0;

    public SearchSugPageList(SearchSugPageParam pageConfig) {
        mSearchWord = pageConfig.mSearchWord;
        mSessionId = String.valueOf(UUID.randomUUID());
        mSugCount = 0;
    }

    @Override
    public Networking<IRequest, SearchSugListData> onCreateRequest() {
        return new Networking<IRequest, SearchSugListData>() {

            @NonNull
            @Override
            public IRequest createRequest() {
                TubeSearchParam searchParam = TubeSearchParam.obtain().setSearchContent(mSearchWord);
                // Written here and read in parseData, so latency is measured from request
                // creation.
                mRequestTime = System.currentTimeMillis();
                return new SearchSugRequest(searchParam);
            }

            @NonNull
            @Override
            public SearchSugListData parseData(String response) throws JSONException {
                JSONObject rootJson = new JSONObject(response);
                SearchSugListData listData = new SearchSugListData();
                listData.parseJson(rootJson);
                mSugCount++;

                // Reports time from suggestion entry to request, then request duration. For
                // example, a request created 200 ms after mSugEnterTime and parsed 150 ms later
                // reports 200 and 150.
                SearchMonitor.reportSugRequest(mSugCount, mRequestTime - SearchMonitor.mSugEnterTime,
                        System.currentTimeMillis() - mRequestTime, mSearchWord, mSessionId,
                        listData.mSearchSugLists.size());
                return listData;
            }
        };
    }

    public void refresh(String searchWord){
        // The word must be stored before refresh(), because createRequest reads mSearchWord.
        mSearchWord = searchWord;
        refresh();
    }

    @Override
    public List<SearchSugItem> getCurrentPageItemsFromResponse(SearchSugListData searchSugListData, boolean empty) {
        // Ignores the empty flag and returns the response's own list object.
        return searchSugListData.mSearchSugLists;
    }
}
