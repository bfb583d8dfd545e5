package com.kwai.theater.component.purchased.request;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.framework.core.model.TubeBeanInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.TimeProofreadHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages the bean spending records, grouped by month (ApiHost.getTubeBeanPage) by the cursor that each page answers; a refresh starts again
 * from the first page.
 */
public class TubeBeanPageList extends DataPageList<TubeBeanInfo, TubeBeanResultData> {
    private String mCursor = "";
    /** The months that already have a header, over all loaded pages. */
    private final ArrayList<String> mMonths = new ArrayList<>();
    /** The start of the month picked in the date bar (0: none, the latest records first). */
    private long mFirstDayOfMonthTimestamp;

    /** The list shows the records of the given month (1 to 12) back from its first day on the next refresh. */
    public void setFirstDayOfMonthTimestamp(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        mFirstDayOfMonthTimestamp = calendar.getTimeInMillis();
    }

    /** How far the server's clock is ahead of this device's (the offset kept at the app's start). */
    public long getDiffTimeMillis() {
        return TimeProofreadHelper.getCurrentTime(ServiceProvider.getContext(), true) - System.currentTimeMillis();
    }

    @Override
    public void beforeRefresh() {
        super.beforeRefresh();
        mCursor = "";
        mMonths.clear();
    }

    @Override
    public Networking<IRequest, TubeBeanResultData> onCreateRequest() {
        return new Networking<IRequest, TubeBeanResultData>() {
            @NonNull
            @Override
            public IRequest createRequest() {
                PurchasedListRequest request = new PurchasedListRequest(ApiHost.getTubeBeanPage(), mCursor);
                if (mFirstDayOfMonthTimestamp > 0) {
                    request.putBody("firstDayOfMonthTimestamp", mFirstDayOfMonthTimestamp);
                }
                return request;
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
