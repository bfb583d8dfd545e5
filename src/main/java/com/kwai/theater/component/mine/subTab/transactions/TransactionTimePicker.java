/*
 * Wraps a bottom-sheet date picker with year and month labels, a title, a cancel button and a
 * finish button, and reports what happens through LiveTimePickerClickListener. Callers set the
 * title, wheel type flags, finish color, background, outer color and starting date first; show
 * builds the view on its first call from those values and reuses it afterwards. The select
 * callback records the picked date and sets mIsSelected. The finish button asks the listener
 * whether to keep the dialog open. The dismiss listener reports onCancel when no selection was
 * recorded since the last dismiss.
 */
package com.kwai.theater.component.mine.subTab.transactions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.library.widget.timepicker.builder.CustomTimePickerBuilder;
import com.kwai.theater.library.widget.timepicker.view.CustomTimePickerView;
import com.kwai.theater.utility.ViewUtils;

import java.util.Calendar;
import java.util.Date;

public class TransactionTimePicker {

    /**
     * Zero keeps the picker_view_common_bg background set from the layout; any other value
     * replaces it after the view is built.
     */
    @DrawableRes
    private int mBackgroundRes;

    /**
     * Read only while the view is built, so changing it after the first show does not move the
     * wheels.
     */
    private Calendar mCurrentCalendar;
    /**
     * Set by the select callback, cleared on each dismiss and when the listener keeps the dialog
     * open after finish.
     */
    private boolean mIsSelected;
    /**
     * The last date from the select callback; it is never cleared, so onFinishButtonClick can
     * receive a date from an earlier showing, or null before any selection.
     */
    private Date mSelectedDataWhen;

    /**
     * Must be set before show: the select callback and dismiss listener call it without a null
     * check; only the finish button checks for null.
     */
    private LiveTimePickerClickListener mTimePickerClickListener;

    private String mTimePickerTitle;

    private boolean[] mTimePickerType;

    private CustomTimePickerView mTimePickerView;

    /**
     * Passed to TextView.setTextColor, so it holds a color value, not a resource id.
     */
    private int mTitleFinishColorId;
    private int mOutContainerColor;

    public TransactionTimePicker() {
        if (PatchProxy.applyVoid(this, TransactionTimePicker.class, "1")) {
            return;
        }
        // Default passed to setBackgroundId unless setOutContainerColor replaces it before the
        // first show.
        this.mOutContainerColor = -1;
    }

    private void init(
            final Context context, final Window window, Calendar startCalendar, Calendar endCalendar) {
        if (PatchProxy.applyVoidFourRefs(
                context, window, startCalendar, endCalendar, this, TransactionTimePicker.class, "3")) {
            return;
        }
        // A fresh Calendar is built from mCurrentCalendar's time, or from now when it is null, so
        // the builder never holds the caller's object.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(this.mCurrentCalendar != null ? this.mCurrentCalendar.getTime() : new Date());
        this.mTimePickerView =
                new CustomTimePickerBuilder(
                                context,
                                (date, selectedView) -> {
                                    // The flag is set before the listener runs, so a dismiss
                                    // started from onSelected does not report a cancel.
                                    this.mIsSelected = true;
                                    this.mTimePickerClickListener.onSelected(date, selectedView);
                                    this.mSelectedDataWhen = date;
                                })
                        .setRangDate(startCalendar, endCalendar)
                        .setLayoutRes(
                                R.layout.tube_transaction_time_picker,
                                view -> {
                                    ((TextView) view.findViewById(R.id.title)).setText(this.mTimePickerTitle);
                                    ((TextView) view.findViewById(R.id.title)).getPaint().setFakeBoldText(true);
                                    view.findViewById(R.id.timepicker)
                                            .setBackgroundResource(R.drawable.picker_view_common_bg);
                                    view.findViewById(R.id.cancel)
                                            .setOnClickListener(cancelView -> this.mTimePickerView.dismiss());
                                    ((TextView) view.findViewById(R.id.cancel)).getPaint().setFakeBoldText(true);
                                    TextView textView = (TextView) view.findViewById(R.id.finish);
                                    textView.getPaint().setFakeBoldText(true);
                                    textView.setTextColor(this.mTitleFinishColorId);
                                    textView.setOnClickListener(
                                            finishView -> {
                                                // If the listener returns true the dialog stays open
                                                // and the flag is cleared, so a later dismiss
                                                // reports onCancel. If the listener is null or
                                                // returns false, the dialog closes, and the dismiss
                                                // listener reports onCancel only if no selection was
                                                // recorded.
                                                this.mTimePickerView.returnData();
                                                if (this.mTimePickerClickListener != null
                                                        && this.mTimePickerClickListener.onFinishButtonClick(
                                                                this.mSelectedDataWhen)) {
                                                    this.mIsSelected = false;
                                                    return;
                                                }
                                                this.mTimePickerView.dismiss();
                                            });
                                })
                        .setType(this.mTimePickerType)
                        .isBottomDialog(true)
                        .setDate(currentDate)
                        .setSelectedTextSize(ViewUtils.dip2px(context, 17.0f))
                        .setItemHeight(ViewUtils.dip2px(context, 64.0f))
                        .setUnSelectedTextSize(ViewUtils.dip2px(context, 16.0f))
                        .setTextColorCenter(-14540254)
                        .setTextColorOut(-10066330)
                        .setDividerColor(-3355444)
                        .isCyclic(false)
                        .setLineSpacingMultiplier(2.6f)
                        .setDecorView(
                                (ViewGroup)
                                        window.getDecorView().findViewById(android.R.id.content))
                        .setLabel(
                                context.getString(R.string.user_info_year),
                                context.getString(R.string.user_info_month),
                                null,
                                null,
                                null,
                                null)
                        .setTextXOffset(0, 0, 0, 0, 0, 0)
                        .setTimeSelectChangeListener(
                                date -> {
                                    // Each wheel change enables the finish button again, as show
                                    // also does.
                                    if (this.mTimePickerView.findViewById(R.id.finish) != null) {
                                        this.mTimePickerView
                                                .findViewById(R.id.finish)
                                                .setEnabled(true);
                                    }
                                })
                        .setBackgroundId(this.mOutContainerColor)
                        .build();
        // Applied after build so it overrides the background the layout callback set.
        if (this.mBackgroundRes != 0) {
            this.mTimePickerView
                    .findViewById(R.id.timepicker)
                    .setBackgroundResource(this.mBackgroundRes);
        }
        this.mTimePickerView.setOnDismissListener(
                obj -> {
                    // a dismiss without a prior selection counts as cancel
                    if (!this.mIsSelected) {
                        this.mTimePickerClickListener.onCancel();
                    }
                    // Reset so the next showing starts with no selection recorded.
                    this.mIsSelected = false;
                });
    }

    public boolean isShowing() {
        Object result = PatchProxy.apply(this, TransactionTimePicker.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        CustomTimePickerView customTimePickerView = this.mTimePickerView;
        // False before the first successful show, since the view does not exist yet.
        return (customTimePickerView == null || !customTimePickerView.isShowing()) ? false : true;
    }

    public void setBackgroundDrawable(@DrawableRes int backgroundRes) {
        this.mBackgroundRes = backgroundRes;
    }

    /**
     * Chainable setters; like the void ones, they only take effect if called before the first
     * show.
     */
    public TransactionTimePicker setCurrentCalendar(Calendar calendar) {
        this.mCurrentCalendar = calendar;
        return this;
    }

    public void setOutContainerColor(int outContainerColor) {
        this.mOutContainerColor = outContainerColor;
    }

    public void setTimePickerClickListener(
            LiveTimePickerClickListener liveTimePickerClickListener) {
        this.mTimePickerClickListener = liveTimePickerClickListener;
    }

    public TransactionTimePicker setTimePickerTitle(String title) {
        this.mTimePickerTitle = title;
        return this;
    }

    public TransactionTimePicker setTimePickerType(boolean[] type) {
        this.mTimePickerType = type;
        return this;
    }

    public TransactionTimePicker setTitleFinishColorId(int colorId) {
        this.mTitleFinishColorId = colorId;
        return this;
    }

    public void show(Context context, Window window, Calendar startCalendar, Calendar endCalendar) {
        if (PatchProxy.applyVoidFourRefs(
                context, window, startCalendar, endCalendar, this, TransactionTimePicker.class, "2")) {
            return;
        }
        // The view is built once; later calls skip this block and ignore the calendars passed in.
        if (this.mTimePickerView == null) {
            // Overwrites the caller's start year, month, day, hour and minute with fixed values,
            // so the passed start only supplies its time zone and seconds, and the caller's
            // Calendar object is changed.
            startCalendar.set(2023, 0, 1, 1, 1);
            // If the fixed start is after endCalendar, nothing is built or shown; the view stays
            // null, so the next call tries again.
            if (startCalendar.after(endCalendar)) {
                return;
            } else {
                init(context, window, startCalendar, endCalendar);
            }
        }
        if (this.mTimePickerView.findViewById(R.id.finish) != null) {
            this.mTimePickerView.findViewById(R.id.finish).setEnabled(true);
        }
        this.mTimePickerView.show();
    }

    public interface LiveTimePickerClickListener {
        void onCancel();

        boolean onFinishButtonClick(Date date);

        void onSelected(Date date, View view);
    }
}
