/*
 * Opens a year-month picker when the date label or its arrow is tapped, and reloads the
 * transaction list for the chosen month when the user confirms. Confirming does several things in
 * order: it sets isDateClick on the caller context, writes the month into the label, passes the
 * month to the page list, clears the list's items, refreshes it, and scrolls the RecyclerView back
 * to the top. onCreate must run before onBind, because onBind attaches click listeners to the
 * views found in onCreate.
 */
package com.kwai.theater.component.purchased.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.base.utils.UI2;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.mine.subTab.transactions.TransactionTimePicker;
import com.kwai.theater.component.purchased.request.TubePackagePageList;
import com.kwai.theater.component.purchased.mvp.TubePackageBasePresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TubePackageDateClickPresenter extends TubePackageBasePresenter {
    /**
     * Date.getYear counts years from 1900, so adding this gives the calendar year.
     */
    private static final int YEAR_1900 = 1900;
    private TextView mDate;
    private ImageView mDateArrow;

    private TubePackagePageList mPageList;

    @CallSuper
    @Override
    public void onBind() {
        super.onBind();
        // The cast requires the caller context's page list to be a TubePackagePageList.
        mPageList = (TubePackagePageList) mCallerContext.mPageList;
        mDate.setOnClickListener(v -> showDatePicker());
        mDateArrow.setOnClickListener(v -> showDatePicker());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDate = findViewById(R.id.year_and_month);
        mDateArrow = findViewById(R.id.iv_select_date);
    }

    @CallSuper
    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    private void showDatePicker() {
        TransactionTimePicker livePicker = new TransactionTimePicker();
        livePicker.setTimePickerTitle("时间选择");

        livePicker.setTitleFinishColorId(Color.parseColor(UI2.isNewAdStyle() ? "#893FFF" : "#FF7600"));
        livePicker.setTimePickerType(new boolean[]{true, true, false, false, false, false});
        livePicker.setTimePickerClickListener(new TransactionTimePicker.LiveTimePickerClickListener() {
            @Override
            public void onSelected(Date date, View view) {
            }

            @Override
            public boolean onFinishButtonClick(Date date) {
                // A null date exits before any state changes.
                if (date == null) {
                    return true;
                }

                mCallerContext.isDateClick = true;

                int year = date.getYear() + YEAR_1900;
                // getMonth is zero-based, so March comes back as 2 and becomes 3 here.
                int month = date.getMonth() + 1;

                // Pads single-digit months to two digits: month 3 shows as Y-03, while month 11
                // shows as Y-11.
                if (month < 10) {
                    mDate.setText(year + "-0" + month);
                } else {
                    mDate.setText(year + "-" + month);
                }

                mPageList.setFirstDayOfMonthTimestamp(year, month);
                // The list is emptied before refresh, so rows from the previous month are not
                // shown while the new month loads.
                mCallerContext.mPageList.allNewList(new ArrayList<TransactionsInfo>());
                mPageList.refresh();
                mCallerContext.mRecyclerView.scrollToPosition(0);

                return false;
            }

            @Override
            public void onCancel() {
            }
        });
        livePicker.setBackgroundDrawable(R.drawable.picker_view_common_bg);
        livePicker.setOutContainerColor(Color.parseColor("#80000000"));

        Calendar startDate = Calendar.getInstance();

        Calendar endDate = Calendar.getInstance();
        // The upper bound adds getDiffTimeMillis to the device clock, while startDate keeps the
        // device clock unchanged.
        long time = System.currentTimeMillis() + mPageList.getDiffTimeMillis();
        endDate.setTimeInMillis(time);
        livePicker.show(getContext(), getActivity().getWindow(), startDate, endDate);
    }
}
