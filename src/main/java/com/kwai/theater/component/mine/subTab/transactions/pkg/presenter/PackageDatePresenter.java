/*
 * Lets the user filter the package list by month. Tapping the date text or its arrow opens a time
 * picker whose end date is the server time. When a date comes back, the presenter writes the month
 * into the label and sets that month's range on the TubePackagePageList taken from the shared
 * model. It then clears and reloads the list and scrolls to the top. It also marks the model as
 * date-filtered, which changes how PackageListPresenter shows the date row for an empty month.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.transactions.TimePickerDialog;
import com.kwai.theater.component.mine.subTab.transactions.bean.request.TubePackagePageList;
import com.kwai.theater.component.mine.subTab.transactions.pkg.mvp.PackageBasePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PackageDatePresenter extends PackageBasePresenter {
    public TextView dateText;
    public ImageView filterIcon;
    public TubePackagePageList request;

    @Override
    public void onBind() {
        super.onBind();
        // The cast requires the model's page list to be a TubePackagePageList.
        this.request = (TubePackagePageList) this.model.pageList;
        // The text and the arrow both open the same picker.
        this.dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageDatePresenter.this.onFilterClick(v);
            }
        });
        this.filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageDatePresenter.this.onDateIconClick(v);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.dateText = (TextView) findView(MineIds.dateText);
        this.filterIcon = (ImageView) findView(MineIds.dateArrow);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    private void onFilterClick(View v) {
        showDatePicker();
    }

    private void onDateIconClick(View v) {
        showDatePicker();
    }

    public final void showDatePicker() {
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.setTitle("时间选择");
        timePickerDialog.setTextColor(Color.parseColor(ThemeUtils.isDefaultTheme() ? "#893FFF" : "#FF7600"));
        timePickerDialog.setType(new boolean[]{true, true, false, false, false, false});
        timePickerDialog.setCallback(new TimePickerDialog.Callback2() {
            @Override
            public boolean isDateSelectable(Date data) {
                // A null date changes nothing and returns true.
                if (data == null) {
                    return true;
                }
                PackageDatePresenter.this.model.hasDateFilter = true;
                // Date counts years from 1900 and months from 0, hence the offsets. A getMonth()
                // of 8 gives month 9 and text ending in -09; a getMonth() of 10 gives -11 with no
                // padding.
                int year = data.getYear() + 1900;
                int monthValue = data.getMonth() + 1;
                if (monthValue < 10) {
                    PackageDatePresenter.this.dateText.setText(year + "-0" + monthValue);
                } else {
                    PackageDatePresenter.this.dateText.setText(year + "-" + monthValue);
                }
                PackageDatePresenter.this.request.setMonthRange(year, monthValue);
                // The list is emptied before the refresh so the previous month's rows leave the
                // screen while the new month loads; the view then jumps to the top.
                PackageDatePresenter.this.model.pageList.allNewList(new ArrayList());
                PackageDatePresenter.this.request.refresh();
                PackageDatePresenter.this.model.recyclerView.scrollToPosition(0);
                return false;
            }

            @Override
            public void onTimeSelect(Date date, View v) {
            }

            @Override
            public void onCancel() {
            }
        });
        timePickerDialog.setBackgroundRes(MineDrawables.timePickerBackground);
        timePickerDialog.setDividerColor(Color.parseColor("#80000000"));
        // The picker opens at the device's current time.
        Calendar selectedDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The latest selectable date follows the server clock
        endDate.setTimeInMillis(System.currentTimeMillis() + this.request.getServerTimeOffset());
        timePickerDialog.showOrRefresh(getContext(), getActivity().getWindow(), selectedDate, endDate);
    }
}
