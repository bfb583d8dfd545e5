/*
 * Suggestion request that puts the search parameter in the body under "searchParam" and targets
 * ApiHost's search-relate URL.
 */
package com.kwai.theater.component.search.sug.network;

import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class SearchSugRequest extends CommonBaseRequest {
    public SearchSugRequest(TubeSearchParam searchParam) {
        putBody("searchParam", searchParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getSearchRelate();
    }
}
