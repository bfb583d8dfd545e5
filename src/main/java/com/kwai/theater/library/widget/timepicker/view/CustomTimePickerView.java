package com.kwai.theater.library.widget.timepicker.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.kwai.theater.library.widget.timepicker.R;
import com.kwai.theater.library.widget.timepicker.builder.CustomTimePickerBuilder;
import com.kwai.theater.library.widget.timepicker.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

/**
 * A date/time picker laid over the page: the builder's layout, whose {@code timepicker} view
 * holds one column for each field that the builder's type turns on (year, month, day, hour,
 * minute, second), kept within the builder's range. A tap on the dimmed area around it closes it.
 */
public class CustomTimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final CustomTimePickerBuilder mOptions;
    private final FrameLayout mRootView;
    private final View mContentView;
    private final NumberPicker[] mColumns = new NumberPicker[FIELDS.length];
    private final Calendar mSelected = Calendar.getInstance();
    private OnDismissListener mOnDismissListener;

    public CustomTimePickerView(CustomTimePickerBuilder options) {
        mOptions = options;
        mRootView = new FrameLayout(options.context);
        mRootView.setBackgroundColor(options.backgroundId);
        mRootView.setOnClickListener(v -> dismiss());
        mContentView = LayoutInflater.from(options.context).inflate(options.layoutRes, mRootView, false);
        // The picker keeps its own taps.
        mContentView.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.bottomDialog ? Gravity.BOTTOM : Gravity.CENTER);
        mRootView.addView(mContentView, params);
        if (options.customListener != null) {
            options.customListener.customLayout(mContentView);
        }
        if (options.date != null) {
            mSelected.setTimeInMillis(options.date.getTimeInMillis());
        }
        clampToRange();
        View holder = mContentView.findViewById(R.id.timepicker);
        if (holder instanceof ViewGroup) {
            addColumns((ViewGroup) holder);
        }
    }

    private void addColumns(ViewGroup holder) {
        LinearLayout row = new LinearLayout(mOptions.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mOptions.type == null || i >= mOptions.type.length || !mOptions.type[i]) {
                continue;
            }
            NumberPicker column = new NumberPicker(mOptions.context);
            column.setWrapSelectorWheel(mOptions.cyclic);
            column.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            if (mOptions.textColorCenter != 0) {
                column.setTextColor(mOptions.textColorCenter);
            }
            if (mOptions.selectedTextSize > 0) {
                column.setTextSize(mOptions.selectedTextSize);
            }
            final String label = mOptions.labels != null && i < mOptions.labels.length ? mOptions.labels[i] : null;
            final boolean month = FIELDS[i] == Calendar.MONTH;
            column.setFormatter(value -> (month ? value + 1 : value) + (label == null ? "" : label));
            final int field = FIELDS[i];
            column.setOnValueChangedListener((picker, oldValue, newValue) -> {
                // A year or month picked keeps the day within that month (no roll-over into the next).
                int day = mSelected.get(Calendar.DAY_OF_MONTH);
                mSelected.set(Calendar.DAY_OF_MONTH, 1);
                mSelected.set(field, newValue);
                if (field != Calendar.DAY_OF_MONTH) {
                    mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                clampToRange();
                updateColumns();
                if (mOptions.timeSelectChangeListener != null) {
                    mOptions.timeSelectChangeListener.onTimeSelectChanged(mSelected.getTime());
                }
            });
            mColumns[i] = column;
            row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        holder.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateColumns();
    }

    private void clampToRange() {
        if (mOptions.startDate != null && mSelected.before(mOptions.startDate)) {
            mSelected.setTimeInMillis(mOptions.startDate.getTimeInMillis());
        }
        if (mOptions.endDate != null && mSelected.after(mOptions.endDate)) {
            mSelected.setTimeInMillis(mOptions.endDate.getTimeInMillis());
        }
    }

    /** Each column's bounds: the field's own, narrowed by the range where the fields before it sit at its ends. */
    private void updateColumns() {
        boolean atStart = mOptions.startDate != null;
        boolean atEnd = mOptions.endDate != null;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = mSelected.getActualMinimum(field);
            int max = mSelected.getActualMaximum(field);
            if (field == Calendar.YEAR) {
                min = atStart ? mOptions.startDate.get(field) : mSelected.get(field) - 50;
                max = atEnd ? mOptions.endDate.get(field) : mSelected.get(field) + 50;
            } else {
                if (atStart) {
                    min = Math.max(min, mOptions.startDate.get(field));
                }
                if (atEnd) {
                    max = Math.min(max, mOptions.endDate.get(field));
                }
            }
            atStart = atStart && mSelected.get(field) == mOptions.startDate.get(field);
            atEnd = atEnd && mSelected.get(field) == mOptions.endDate.get(field);
            NumberPicker column = mColumns[i];
            if (column != null) {
                // The displayed values follow the new bounds, so they are reset before the bounds.
                column.setDisplayedValues(null);
                column.setMinValue(min);
                column.setMaxValue(max);
                column.setValue(mSelected.get(field));
            }
        }
    }

    /** Hands the selected date to the builder's listener, as a confirm does. */
    public void returnData() {
        if (mOptions.timeSelectListener != null) {
            mOptions.timeSelectListener.onTimeSelect(getSelectedDate(), mContentView);
        }
    }

    public Date getSelectedDate() {
        return mSelected.getTime();
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public boolean isShowing() {
        return mRootView.getParent() != null;
    }

    public void show() {
        if (isShowing() || mOptions.decorView == null) {
            return;
        }
        mOptions.decorView.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this);
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }
}
