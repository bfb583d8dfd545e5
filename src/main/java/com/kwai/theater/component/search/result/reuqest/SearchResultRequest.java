/*
 * Carries one search request. The constructor puts the TubeSearchParam into the body under
 * "searchParam". getUrl picks the tag-result endpoint when the tag flag is set and the plain
 * search-result endpoint otherwise.
 */
package com.kwai.theater.component.search.result.reuqest;

import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class SearchResultRequest extends CommonBaseRequest {

    private TubeSearchParam mTubeSearchParam;
    private boolean mNeedOpenSearchTagResult;


    public SearchResultRequest(TubeSearchParam param, boolean needOpenSearchTagResult) {
        putBody("searchParam", param);

        this.mTubeSearchParam = param;
        this.mNeedOpenSearchTagResult = needOpenSearchTagResult;
    }

    @Override
    public String getUrl() {
        // The flag is fixed at construction, so each request object targets one endpoint.
        if(mNeedOpenSearchTagResult){
            return ApiHost.getSearchTagResult();
        }else{
            return ApiHost.getSearchResult();
        }

    }
}
