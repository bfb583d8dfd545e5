/*
 * Lets the user pick a year and month from a dialog, then reloads the list for that month. A tap
 * on the month text or icon opens the dialog. On a pick, it writes the month into the header text
 * and sets the filter flag on the shared context. It then passes the year and month to the page
 * list, clears the current items, refreshes and scrolls back to the top.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.purchased.request.TubeBeanPageList;
import com.kwai.theater.component.mine.subTab.transactions.TimePickerDialog;
import com.kwai.theater.component.mine.subTab.transactions.bean.mvp.TransactionBeanBasePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateFilterPresenter extends TransactionBeanBasePresenter {
  public TextView dateText;
  public ImageView dateIcon;
  /**
   * The shared page list, cast to TubeBeanPageList for setYearMonth and getTimeOffset.
   */
  public TubeBeanPageList request;

  @Override
  public void onBind() {
    // Runs after onCreate has looked up dateText and dateIcon; the listeners below would fail on
    // null views otherwise.
    super.onBind();
    this.request = (TubeBeanPageList) model.pageList;
    dateText.setOnClickListener(this::onDateTextClick);
    dateIcon.setOnClickListener(this::onDateIconClick);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    dateText = (TextView) findViewById(MineIds.month_text);
    dateIcon = (ImageView) findViewById(MineIds.month_icon);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
  }

  private void onDateTextClick(View view) {
    showDatePicker();
  }

  private void onDateIconClick(View view) {
    showDatePicker();
  }

  public final void showDatePicker() {
    // A new dialog is built on every tap. None is kept between calls.
    TimePickerDialog pvTime = new TimePickerDialog();
    pvTime.setTitle("时间选择");
    // The text colour follows the theme: one value for the alternate theme and another for the
    // default one.
    String color = ThemeUtils.isAlternateTheme() ? "#893FFF" : "#FF7600";
    pvTime.setTextColor(Color.parseColor(color));
    // 只显示年和月
    pvTime.setType(
        new boolean[] {
            true,
            true,
            false,
            false,
            false,
            false
        }
    );
    pvTime.setCallback(
        new TimePickerDialog.Callback2() {
          @Override
          public void onTimeSelect(Date date, View v) {
          }

          @Override
          public boolean isDateSelectable(Date date) {
            if (date == null) {
              return true;
            }
            model.dateFiltered = true;
            // Date counts years from 1900 and months from 0. A getMonth() of 2 becomes month 3,
            // which is shown as "-03". A getMonth() of 10 becomes 11 and is shown as "-11".
            int year = date.getYear() + 1900;
            int month = date.getMonth() + 1;

            if (month < 10) {
              dateText.setText(year + "-0" + month);
            } else {
              dateText.setText(year + "-" + month);
            }

            request.setYearMonth(year, month);
            // The old items are cleared before refresh so rows from the previous month do not stay
            // on screen while the new month loads.
            model.pageList.allNewList(new ArrayList<>());
            request.refresh();
            model.recyclerView.scrollToPosition(0);
            return false;
          }

          @Override
          public void onCancel() {
          }
        }
    );
    pvTime.setBackgroundRes(MineDrawables.time_picker_background);
    pvTime.setDividerColor(Color.parseColor("#80000000"));

    // The range starts at the current device time. The end is the current time shifted by the page
    // list's time offset.
    Calendar startCalendar = Calendar.getInstance();

    Calendar endCalendar = Calendar.getInstance();
    endCalendar.setTimeInMillis(System.currentTimeMillis() + request.getTimeOffset());

    pvTime.showOrRefresh(getContext(), getActivity().getWindow(), startCalendar, endCalendar);
  }
}
