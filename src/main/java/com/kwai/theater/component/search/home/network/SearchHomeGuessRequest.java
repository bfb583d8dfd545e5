/*
 * Request for search-home suggestions. It puts the TubeSearchParam into the body under
 * "searchParam" and targets the endpoint from ApiHost.getSearchSuggest(). SearchHomeGuessListData
 * parses the matching response.
 */
package com.kwai.theater.component.search.home.network;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class SearchHomeGuessRequest extends CommonBaseRequest {

    public SearchHomeGuessRequest(TubeSearchParam searchParam) {
        if (PatchProxy.applyVoidOneRefs(searchParam, this, SearchHomeGuessRequest.class, "1")) {
            return;
        }
        putBody("searchParam", searchParam);
    }

    @Override
    public String getUrl() {
        // A patched result, meaning any value other than the PatchProxyResult class marker,
        // replaces the normal URL.
        Object result = PatchProxy.apply(this, SearchHomeGuessRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getSearchSuggest();
    }

}
