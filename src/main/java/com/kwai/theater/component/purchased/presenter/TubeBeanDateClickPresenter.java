package com.kwai.theater.component.purchased.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.purchased.request.TubeBeanPageList;
import com.kwai.theater.component.purchased.mvp.TubeBeanBasePresenter;
import com.kwai.theater.component.mine.subTab.transactions.TransactionTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TubeBeanDateClickPresenter extends TubeBeanBasePresenter {

    private TextView mDate;
    private ImageView mDateArrow;
    private TubeBeanPageList mPageList;

    /**
     * java.util.Date.getYear counts years from 1900, so this offset turns it back into a calendar
     * year.
     */
    private static final int YEAR_1900 = 1900;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeBeanDateClickPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The cast assumes the page list in the caller context is a TubeBeanPageList.
        mPageList = (TubeBeanPageList) mCallerContext.mPageList;

        mDate.setOnClickListener(view -> showDatePicker());
        mDateArrow.setOnClickListener(view -> showDatePicker());

    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TubeBeanDateClickPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        mDate = (TextView) findViewById(R.id.year_and_month);
        mDateArrow = (ImageView) findViewById(R.id.iv_select_date);
    }

    private void showDatePicker() {
        if (PatchProxy.applyVoid(this, TubeBeanDateClickPresenter.class, "3")) {
            return;
        }
        TransactionTimePicker timePicker = new TransactionTimePicker();
        timePicker.setTimePickerTitle("\u65f6\u95f4\u9009\u62e9");
        timePicker.setTitleFinishColorId(Color.parseColor("#FF7600"));
        // Only the first two fields, year and month, can be picked; the remaining four are
        // disabled.
        timePicker.setTimePickerType(new boolean[] {true, true, false, false, false, false});
        timePicker.setTimePickerClickListener(new TransactionTimePicker.LiveTimePickerClickListener() {
            public void onSelected(Date date, View v) {
            }

            public void onCancel() {
            }

            public boolean onFinishButtonClick(Date date) {
                Object result = PatchProxy.applyOneRefs(date, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                // A null date returns true without touching the list or the label.
                if (date == null) {
                    return true;
                }
                mCallerContext.isClickDate = true;
                int year = date.getYear() + YEAR_1900;
                // Date.getMonth is zero-based, so for example 0 becomes 1 for January.
                int month = date.getMonth() + 1;

                // Months are zero-padded to two digits, so 2023 and 3 display as "2023-03".
                if (month < 10) {
                    mDate.setText(year + "-0" + month);
                } else {
                    mDate.setText(year + "-" + month);
                }
                mPageList.setFirstDayOfMonthTimestamp(year, month);
                // The current rows are cleared before the refresh, so rows from the previously
                // chosen month are not shown while the new page loads.
                mCallerContext.mPageList.allNewList(new ArrayList());
                mPageList.refresh();
                mCallerContext.mRecyclerView.scrollToPosition(0);
                return false;
            }
        });

        timePicker.setBackgroundDrawable(R.drawable.picker_view_common_bg);
        timePicker.setOutContainerColor(Color.parseColor("#80000000"));

        Calendar selectedDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The latest selectable date is the current time shifted by the page list's time offset.
        endDate.setTimeInMillis(System.currentTimeMillis() + mPageList.getDiffTimeMillis());
        timePicker.show(getContext(), getActivity().getWindow(), selectedDate, endDate);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TubeBeanDateClickPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
    }
}
