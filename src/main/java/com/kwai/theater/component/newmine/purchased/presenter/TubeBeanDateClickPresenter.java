/*
 * Lets the user pick a year and month for the tube bean list and reloads the list for that month.
 * onBind casts the shared page list to TubeBeanPageList and opens the picker from the date text or
 * its arrow. Confirming a date sets isClickDate, shows the month as year-MM, sets the page list's
 * start timestamp, clears the list, refreshes it and scrolls to the top.
 */
package com.kwai.theater.component.newmine.purchased.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.newmine.purchased.mvp.TubeBeanBasePresenter;
import com.kwai.theater.component.newmine.purchased.request.TubeBeanPageList;
import com.kwai.theater.component.newmine.purchased.timepicker.TransactionTimePicker;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TubeBeanDateClickPresenter extends TubeBeanBasePresenter {

    /**
     * Date.getYear counts years from 1900, so adding this gives the calendar year.
     */
    private static final int YEAR_1900 = 1900;

    private ImageView mDateArrow;
    private TextView mDate;

    private TubeBeanPageList mPageList;

    private void showDatePicker() {
        TransactionTimePicker transactionTimePicker = new TransactionTimePicker();
        transactionTimePicker.setTimePickerTitle("时间选择");
        // Only the first two of the six picker flags are enabled. The confirm handler reads only
        // the year and month.
        transactionTimePicker.setTimePickerType(new boolean[]{true, true, false, false, false, false});
        transactionTimePicker.setTimePickerClickListener(new TransactionTimePicker.LiveTimePickerClickListener() {
            @Override
            public void onSelected(Date date, View view) {

            }

            @Override
            public boolean onFinishButtonClick(Date date) {
                // A null date returns true and changes nothing. A handled date returns false.
                if (date == null) {
                    return true;
                }

                mCallerContext.isClickDate = true;

                int year = date.getYear() + YEAR_1900;
                // Date months are zero-based. getMonth 2 becomes month 3 and is padded to -03,
                // while 11 becomes 12 with no padding.
                int month = date.getMonth() + 1;

                if (month < 10) {
                    mDate.setText(year + "-0" + month);
                } else {
                    mDate.setText(year + "-" + month);
                }

                // The new month is set before the clear and refresh, so the reload asks for that
                // month's data.
                mPageList.setFirstDayOfMonthTimestamp(year, month);

                // mCallerContext.mPageList is the same object as mPageList, only uncast. Clearing
                // it first removes the old month's rows at once.
                mCallerContext.mPageList.allNewList(new ArrayList<TubeBeanInfo>());
                mPageList.refresh();
                mCallerContext.mRecyclerView.scrollToPosition(0);

                return false;
            }

            @Override
            public void onCancel() {
            }
        });

        transactionTimePicker.setBackgroundDrawable(R.drawable.picker_view_common_bg);
        transactionTimePicker.setOutContainerColor(Color.parseColor("#80000000"));
        Calendar selectedDate = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        // The start calendar uses device time plus the page list's getDiffTimeMillis offset, while
        // selectedDate keeps plain device time.
        long currentTime = System.currentTimeMillis() + mPageList.getDiffTimeMillis();
        startCalendar.setTimeInMillis(currentTime);
        transactionTimePicker.show(
                getContext(),
                getActivity().getWindow(),
                selectedDate,
                startCalendar);
    }

    @Override
    public void onBind() {
        super.onBind();
        // The cast throws ClassCastException if the context holds any other PageList type. The
        // click listeners depend on this field being set first.
        mPageList = (TubeBeanPageList) mCallerContext.mPageList;
        mDate.setOnClickListener(view -> showDatePicker());
        mDateArrow.setOnClickListener(view -> showDatePicker());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mDate = (TextView) findViewById(R.id.year_and_month);
        this.mDateArrow = (ImageView) findViewById(R.id.iv_select_date);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
