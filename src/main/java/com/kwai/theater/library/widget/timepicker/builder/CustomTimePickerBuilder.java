package com.kwai.theater.library.widget.timepicker.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.kwai.theater.library.widget.timepicker.listener.CustomListener;
import com.kwai.theater.library.widget.timepicker.listener.OnTimeSelectChangeListener;
import com.kwai.theater.library.widget.timepicker.listener.OnTimeSelectListener;
import com.kwai.theater.library.widget.timepicker.view.CustomTimePickerView;

import java.util.Calendar;

/**
 * Collects the options of a date/time picker (its layout, the fields shown, the range, the
 * selected date, the look of its columns) and builds the {@link CustomTimePickerView}.
 */
public class CustomTimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public int layoutRes;
    public CustomListener customListener;
    /** Year, month, day, hour, minute, second: which columns show. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;
    public String[] labels = new String[6];
    public boolean bottomDialog;
    public boolean cyclic;
    public int selectedTextSize;
    public int unSelectedTextSize;
    public int itemHeight;
    public int textColorCenter;
    public int textColorOut;
    public int dividerColor;
    public float lineSpacingMultiplier;
    public int[] textXOffset = new int[6];
    public ViewGroup decorView;
    public int backgroundId;

    public CustomTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public CustomTimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public CustomTimePickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    public CustomTimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public CustomTimePickerBuilder isBottomDialog(boolean bottomDialog) {
        this.bottomDialog = bottomDialog;
        return this;
    }

    public CustomTimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public CustomTimePickerBuilder setSelectedTextSize(int size) {
        this.selectedTextSize = size;
        return this;
    }

    public CustomTimePickerBuilder setUnSelectedTextSize(int size) {
        this.unSelectedTextSize = size;
        return this;
    }

    public CustomTimePickerBuilder setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    public CustomTimePickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    public CustomTimePickerBuilder setTextColorOut(int color) {
        this.textColorOut = color;
        return this;
    }

    public CustomTimePickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    public CustomTimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public CustomTimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    public CustomTimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public CustomTimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        this.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public CustomTimePickerBuilder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) {
        this.textXOffset = new int[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public CustomTimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        this.timeSelectChangeListener = listener;
        return this;
    }

    /** The colour of the dimmed area around the picker. */
    public CustomTimePickerBuilder setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
        return this;
    }

    public CustomTimePickerView build() {
        return new CustomTimePickerView(this);
    }
}
