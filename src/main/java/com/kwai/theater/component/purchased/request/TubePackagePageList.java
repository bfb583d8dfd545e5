package com.kwai.theater.component.purchased.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.newmine.purchased.request.TubePackageResultData;
import com.kwai.theater.framework.core.model.TransactionsInfo;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages the recharge records, grouped by month (ApiHost.getTubePackagePage): the cursor, the month filter and the refresh stand in MonthPageList.
 */
public class TubePackagePageList extends MonthPageList<TransactionsInfo, TubePackageResultData> {
    @Override
    public Networking<IRequest, TubePackageResultData> onCreateRequest() {
        return new Networking<IRequest, TubePackageResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                return createListRequest(ApiHost.getTubePackagePage());
            }

            @NonNull
            @Override
            public TubePackageResultData parseData(String data) throws JSONException {
                TubePackageResultData page = new TubePackageResultData(mMonths.isEmpty(), mMonths);
                page.parseJson(new JSONObject(data));
                return page;
            }
        };
    }

    @Override
    public List<TransactionsInfo> getCurrentPageItemsFromResponse(TubePackageResultData response, boolean fromCache) {
        mCursor = response.cursor;
        return new ArrayList<>(response.results);
    }

    @Override
    public boolean getHasMoreFromSuccess(TubePackageResultData response) {
        return response.hasMore;
    }
}
