/*
 * Wraps a year-and-month picker shown as a bottom dialog, which is built lazily on the first show
 * and reused afterward. The setters take effect only if called before that first show, because
 * init reads the title, type flags, outer color and background at that point. Selecting a date,
 * pressing finish and dismissing all report to one listener, and mIsSelected links them so that a
 * dismiss without a selection reports onCancel. The listener must be set before show, because the
 * select and dismiss callbacks call it directly.
 */
package com.kwai.theater.component.newmine.purchased.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.library.widget.timepicker.builder.CustomTimePickerBuilder;
import com.kwai.theater.library.widget.timepicker.view.CustomTimePickerView;
import com.kwai.theater.utility.ViewUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器
 */
public class TransactionTimePicker {

    private Calendar mCurrentCalendar;

    private String mTimePickerTitle;

    private CustomTimePickerView mTimePickerView;

    /**
     * Last date passed to the select callback; it is what onFinishButtonClick receives.
     */
    private Date mSelectedDataWhen;

    /**
     * Zero keeps the common background set by the layout callback; any other id replaces it after
     * build.
     */
    @DrawableRes
    private int mBackgroundRes;

    /**
     * Set when a date is selected, and cleared on every dismiss and whenever the finish listener
     * keeps the picker open.
     */
    private boolean mIsSelected;

    /**
     * Column flags passed to setType; null unless set before the first show.
     */
    private boolean[] mTimePickerType;

    private int mOutContainerColor = Color.WHITE;

    private LiveTimePickerClickListener mTimePickerClickListener;

    public void setBackgroundDrawable(@DrawableRes int resId) {
        mBackgroundRes = resId;
    }

    public TransactionTimePicker setCurrentCalendar(Calendar calendar) {
        this.mCurrentCalendar = calendar;
        return this;
    }

    public void setOutContainerColor(int outContainerColor) {
        this.mOutContainerColor = outContainerColor;
    }

    public void setTimePickerClickListener(
            LiveTimePickerClickListener timePickerClickListener) {
        this.mTimePickerClickListener = timePickerClickListener;
    }

    public TransactionTimePicker setTimePickerTitle(String mTimePickerTitle) {
        this.mTimePickerTitle = mTimePickerTitle;
        return this;
    }

    public TransactionTimePicker setTimePickerType(boolean[] type) {
        this.mTimePickerType = type;
        return this;
    }

    /**
     * 初始化CustomTimePickerBuilder数据
     */
    private void init(Context context, final Window window, Calendar startDate, Calendar endDate) {

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        selectedDate.setTime(new Date());
        mTimePickerView = new CustomTimePickerBuilder(context, (date, v) -> {
            mIsSelected = true;
            mTimePickerClickListener.onSelected(date, v);
            mSelectedDataWhen = date;
        })
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.tube_transaction_time_picker, v -> {
                    TextView title = v.findViewById(R.id.title);
                    title.setText(mTimePickerTitle);
                    v.findViewById(R.id.timepicker).setBackgroundResource(R.drawable.picker_view_common_bg);
                    v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTimePickerView.dismiss();
                        }
                    });
                    v.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTimePickerView.returnData();

                            // If the listener returns true, the picker stays open and the
                            // selection flag is cleared, so a later dismiss reports onCancel;
                            // otherwise the picker closes.
                            if (mTimePickerClickListener != null && mTimePickerClickListener.onFinishButtonClick(mSelectedDataWhen)) {
                                mIsSelected = false;
                                return;
                            }
                            mTimePickerView.dismiss();
                        }
                    });
                })
                .setType(mTimePickerType)
                .isBottomDialog(true)
                .setDate(selectedDate)
                .setSelectedTextSize(ViewUtils.dip2px(context, 17))
                .setItemHeight(ViewUtils.dip2px(context, 64))
                .setUnSelectedTextSize(ViewUtils.dip2px(context, 16))
                .setTextColorCenter(0xFF222222)
                .setTextColorOut(0xFF666666)
                .setDividerColor(0xFFCCCCCC)
                .isCyclic(false)
                .setLineSpacingMultiplier(2.6F)
                .setDecorView((ViewGroup) window.getDecorView().findViewById(android.R.id.content))
                .setLabel(
                        context.getString(R.string.user_info_year),
                        context.getString(R.string.user_info_month),
                        null,
                        null,
                        null,
                        null
                )
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTimeSelectChangeListener(selectedDate1 -> {
                    // Re-enables finish whenever the wheel selection changes, and does nothing if
                    // the layout has no finish view.
                    if (mTimePickerView.findViewById(R.id.finish) != null) {
                        mTimePickerView.findViewById(R.id.finish).setEnabled(true);
                    }
                })
                .setBackgroundId(mOutContainerColor)
                .build();

        // Runs after build so that it overrides the background set in the layout callback.
        if (mBackgroundRes != 0) {
            View timePickerView = mTimePickerView.findViewById(R.id.timepicker);
            timePickerView.setBackgroundResource(mBackgroundRes);
        }

        mTimePickerView.setOnDismissListener(o -> {
            // A dismiss with no selection since the last dismiss counts as a cancel; the flag is
            // reset either way so the next opening starts fresh.
            if (!mIsSelected) {
                mTimePickerClickListener.onCancel();
            }
            mIsSelected = false;
        });
    }

    public boolean isShowing() {
        return mTimePickerView != null && mTimePickerView.isShowing();
    }

    public void show(Context context, final Window window, Calendar startDate, Calendar endDate) {
        // Start and end are only used when building the picker; later calls reuse the built picker
        // and ignore them.
        if (mTimePickerView == null) {
            // Overwrites the caller's start calendar with a fixed year, month, day and time, so
            // the start value passed in is discarded. If it then lies after endDate, nothing is
            // built or shown.
            startDate.set(2023, 0, 1, 1, 1);
            if (startDate.after(endDate)) {
                return;
            }
            init(context, window, startDate, endDate);

        }
        // Finish is enabled on every show, before the dialog appears.
        if (mTimePickerView.findViewById(R.id.finish) != null) {
            mTimePickerView.findViewById(R.id.finish).setEnabled(true);
        }

        mTimePickerView.show();

    }


    public interface LiveTimePickerClickListener {
        void onSelected(Date date, View v);

        boolean onFinishButtonClick(Date SelectedDataWhen);

        void onCancel();

    }
}
