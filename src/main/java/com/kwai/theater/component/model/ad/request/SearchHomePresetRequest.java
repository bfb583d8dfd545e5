package com.kwai.theater.component.model.ad.request;

import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import java.util.List;

/**
 * Request for the search bar's preset words: the words of the search history are sent in the body
 * under "searchParam" (its historyQueryList), as the other search home requests send theirs.
 */
public class SearchHomePresetRequest extends CommonBaseRequest {

    public SearchHomePresetRequest(List<String> historyList) {
        putBody("searchParam", TubeSearchParam.obtain().setHistoryQueryList(historyList));
    }

    @Override
    public String getUrl() {
        return ApiHost.getSearchPresetList();
    }
}
