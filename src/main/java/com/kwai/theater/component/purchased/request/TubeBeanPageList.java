package com.kwai.theater.component.purchased.request;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages the bean spending records, grouped by month (ApiHost.getTubeBeanPage): the cursor, the month filter and the refresh stand in MonthPageList.
 */
public class TubeBeanPageList extends MonthPageList<TubeBeanInfo, TubeBeanResultData> {
    @Override
    public Networking<IRequest, TubeBeanResultData> onCreateRequest() {
        return new Networking<IRequest, TubeBeanResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                return createListRequest(ApiHost.getTubeBeanPage());
            }

            @NonNull
            @Override
            public TubeBeanResultData parseData(String data) throws JSONException {
                TubeBeanResultData page = new TubeBeanResultData(mMonths.isEmpty(), mMonths);
                page.parseJson(new JSONObject(data));
                return page;
            }
        };
    }

    @Override
    public List<TubeBeanInfo> getCurrentPageItemsFromResponse(TubeBeanResultData response, boolean fromCache) {
        mCursor = response.cursor;
        return new ArrayList<>(response.results);
    }

    @Override
    public boolean getHasMoreFromSuccess(TubeBeanResultData response) {
        return response.hasMore;
    }
}
