package com.kwai.theater.component.purchased.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages the dramas the user bought episodes of (ApiHost.getTubePurchasedPage) by the cursor that each page answers; a refresh starts again
 * from the first page.
 */
public class PurchasedDetailPageList extends DataPageList<PurchasedInfo, PurchasedDetailResultData> {
    private String mCursor = "";

    @Override
    public void beforeRefresh() {
        super.beforeRefresh();
        mCursor = "";
    }

    @Override
    public Networking<IRequest, PurchasedDetailResultData> onCreateRequest() {
        return new Networking<IRequest, PurchasedDetailResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                return new PurchasedListRequest(ApiHost.getTubePurchasedPage(), mCursor);
            }

            @NonNull
            @Override
            public PurchasedDetailResultData parseData(String data) throws JSONException {
                PurchasedDetailResultData page = new PurchasedDetailResultData();
                page.parseJson(new JSONObject(data));
                return page;
            }
        };
    }

    @Override
    public List<PurchasedInfo> getCurrentPageItemsFromResponse(PurchasedDetailResultData response, boolean fromCache) {
        mCursor = response.cursor;
        return new ArrayList<>(response.purchasedInfos);
    }

    @Override
    public boolean getHasMoreFromSuccess(PurchasedDetailResultData response) {
        return response.hasMore;
    }
}
