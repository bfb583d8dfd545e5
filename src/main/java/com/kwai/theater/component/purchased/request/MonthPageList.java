package com.kwai.theater.component.purchased.request;

import com.kwai.theater.component.base.pagelist.DataPageList;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.TimeProofreadHelper;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The part that the bean spending list (TubeBeanPageList) and the recharge list (TubePackagePageList) share: records grouped by month,
 * paged by the cursor that each page answers, filtered by the month picked in the date bar; a refresh starts again from the first page.
 */
public abstract class MonthPageList<MODEL, PAGE extends BaseResultData> extends DataPageList<MODEL, PAGE> {
    protected String mCursor = "";
    /** The months that already have a header, over all loaded pages. */
    protected final ArrayList<String> mMonths = new ArrayList<>();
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

    /** The next page's request to the given list address, with the picked month if any. */
    protected PurchasedListRequest createListRequest(String url) {
        PurchasedListRequest request = new PurchasedListRequest(url, mCursor);
        if (mFirstDayOfMonthTimestamp > 0) {
            request.putBody("firstDayOfMonthTimestamp", mFirstDayOfMonthTimestamp);
        }
        return request;
    }
}
