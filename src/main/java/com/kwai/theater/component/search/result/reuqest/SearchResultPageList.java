/*
 * Pages through search results for one query. The constructor turns a SearchResultPageParam into
 * request values. onCreateRequest builds a TubeSearchParam from the current cursor and tag
 * settings, wraps it in a SearchResultRequest, and parses the reply into SearchResultData. After
 * each page, getCurrentPageItemsFromResponse advances the cursor and drops items whose tube id is
 * already loaded, and getHasMoreFromSuccess passes on the server's hasMore flag. The cursor is
 * shared state: beforeRefresh resets it to 1, and each non-empty page moves it forward by one.
 */
package com.kwai.theater.component.search.result.reuqest;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.result.SearchResultPageParam;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultPageList extends DataPageList<DetailInfo, SearchResultData> {

    private String mSearchWord;
    private int mPageEnterSource;
    private String mModuleSource;
    public boolean mNeedOpenSearchTagResult;
    public int mSearchTagId;
    public String mSearchTagName;

    public List<SelectInfo> mLandingPageSelectInfos = new ArrayList<>();
    public List<SelectInfo> mLandingPageTagSelectInfos = new ArrayList<>();

    /**
     * Page number sent as pcursor. It starts at 1 and grows by one per non-empty page: after pages
     * 1 and 2 both return items, the next request asks for 3.
     */
    private int mNextPcursor = 1;

    public com.kwai.theater.component.search.result.SearchResultPageParam mPageParam;

    public SearchResultPageList(com.kwai.theater.component.search.result.SearchResultPageParam pageParam) {
        mSearchWord = pageParam.mSearchWord;
        // A page source of "HOT" maps to enter source 2 and anything else to 1; the equals call
        // needs a non-null mSearchPageSource.
        if (pageParam.mSearchPageSource.equals("HOT")) {
            mPageEnterSource = 2;
        } else {
            mPageEnterSource = 1;
        }
        switch (pageParam.mSearchSource) {
            case INPUT_BAR:
                mModuleSource = "USER_INPUT_BAR";
                break;
            case PRESET:
                mModuleSource = "PRESET_INPUT_BAR";
                break;
            case TRENDING:
                mModuleSource = "TRENDING";
                break;
            case SUGGESTION:
                mModuleSource = "SUGGESTION";
                break;
            case HISTORY:
                mModuleSource = "HISTORY";
                break;
            // Any other search source leaves mModuleSource null, and that null is still passed to
            // setModuleSource.
            default:
                break;
        }
        mNeedOpenSearchTagResult = pageParam.needOpenSearchTagResult;
        // The tag id, name and both select lists are taken over only in tag-result mode; the lists
        // are the same objects the param holds.
        if (mNeedOpenSearchTagResult) {
            mSearchTagId = pageParam.searchTagId;
            mSearchTagName = pageParam.searchTagName;
            mLandingPageSelectInfos = pageParam.landingPageSelectInfos;
            mLandingPageTagSelectInfos = pageParam.landingPageTagSelectInfos;
        }

        this.mPageParam = pageParam;
    }

    @Override
    public void beforeRefresh() {
        super.beforeRefresh();
        // Reset after super.beforeRefresh, so the next request asks for page 1 again.
        mNextPcursor = 1;
    }

    @Override
    public Networking<IRequest, SearchResultData> onCreateRequest() {
        return new Networking<IRequest, SearchResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                // Built when the request is made, so it uses the search word, tag mode and cursor
                // current at that moment; the page size is fixed at 15.
                TubeSearchParam request = TubeSearchParam.obtain()
                        .setPageSource(mPageEnterSource)
                        .setModuleSource(mModuleSource)
                        .setSearchContent(mSearchWord)
                        .setPcount(15)
                        .setPcursor(mNextPcursor);
                if(mNeedOpenSearchTagResult){
                    request.setSearchTagId(mSearchTagId)
                            .setSearchTagName(mSearchTagName)
                            .setLandingPageSelectInfos(mLandingPageSelectInfos)
                            .setLandingPageTagSelectInfos(mLandingPageTagSelectInfos!=null
                            && mLandingPageTagSelectInfos.size()>=1? mLandingPageTagSelectInfos.get(0):null);
                }

                // The tag flag also decides which URL the request goes to.
                return new SearchResultRequest(request, mNeedOpenSearchTagResult);
            }

            @NonNull
            @Override
            public SearchResultData parseData(String data) throws JSONException {
                JSONObject jsonObject = new JSONObject(data);
                SearchResultData pagedData = new SearchResultData();
                pagedData.parseJson(jsonObject);
                return pagedData;
            }
        };
    }

    /**
     * A new word turns tag mode off both here and on the shared page param, so this and later
     * requests go to the plain search URL without tag fields.
     */
    public void refresh(String searchWord) {
        mSearchWord = searchWord;
        mNeedOpenSearchTagResult = false;
        mPageParam.needOpenSearchTagResult =false;
        refresh();
    }

    @Override
    public List<DetailInfo> getCurrentPageItemsFromResponse(
            SearchResultData SearchResultData, boolean isRefresh) {
        List<DetailInfo> modelList = SearchResultData.drawDetailList;
        // An empty page leaves the cursor unchanged, so the same page number is requested next
        // time.
        if (!ObjectUtil.isEmpty(modelList)) {
            mNextPcursor++;
        }

        // Returns only those new items whose tube id is not already among the loaded items.
        return dedupTubeList(getOriginItems(), modelList);
    }

    @Override
    public boolean getHasMoreFromSuccess(SearchResultData response) {
        return response.hasMore;
    }

    private List<DetailInfo> dedupTubeList(List<DetailInfo> originList,
                                            List<DetailInfo> newList) {
        List<DetailInfo> afterDedupList = new ArrayList<>();
        // Each new item is compared only with originList, so two equal items within one response
        // both stay.
        for (DetailInfo detailInfo : newList) {
            if (isContainData(originList, detailInfo)) {
                continue;
            }
            afterDedupList.add(detailInfo);
        }

        return afterDedupList;
    }

    private boolean isContainData(List<DetailInfo> dataList, DetailInfo DetailInfo) {
        // A null list or null item counts as not contained. Otherwise the items are compared by
        // tube id with StringUtil.isEquals, scanning the whole list for each new item.
        if (dataList != null && DetailInfo != null) {
            String tubeId = DetailInfoHelper.getTubeId(DetailInfo);
            for (DetailInfo item : dataList) {
                if (item != null && StringUtil.isEquals(tubeId,
                        DetailInfoHelper.getTubeId(item))) {
                    return true;
                }
            }
        }
        return false;
    }
}
