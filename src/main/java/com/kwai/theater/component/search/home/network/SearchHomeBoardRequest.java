/*
 * Request for the search-home board data. It sends the given TubeSearchParam in the body under
 * "searchParam" and targets the endpoint from ApiHost.getSearchBoard(). Its response shape matches
 * what SearchHomeBoardListData parses.
 */
package com.kwai.theater.component.search.home.network;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class SearchHomeBoardRequest extends CommonBaseRequest {

    public SearchHomeBoardRequest(TubeSearchParam searchParam) {
        if (PatchProxy.applyVoidOneRefs(searchParam, this, SearchHomeBoardRequest.class, "1")) {
            return;
        }
        putBody("searchParam", searchParam);
    }

    @Override
    public String getUrl() {
        // When the PatchProxy call returns anything other than the PatchProxyResult class marker,
        // that value is used as the URL instead.
        Object result = PatchProxy.apply(this, SearchHomeBoardRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getSearchBoard();
    }
}
