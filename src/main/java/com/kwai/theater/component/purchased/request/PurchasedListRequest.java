package com.kwai.theater.component.purchased.request;

import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

/**
 * One page of a list of the purchases page (the bought dramas, the bean spending, the recharges):
 * the list's address and the cursor that the previous page answered ("" for the first page).
 */
public class PurchasedListRequest extends CommonBaseRequest {
    private final String mUrl;

    public PurchasedListRequest(String url, String cursor) {
        mUrl = url;
        putBody("cursor", cursor == null ? "" : cursor);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }
}
