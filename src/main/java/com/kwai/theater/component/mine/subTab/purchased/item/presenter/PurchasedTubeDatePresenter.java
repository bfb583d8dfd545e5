/*
 * Renders the date header of a coin-consumption group from the underscore-separated buyDate of a
 * TubeBeanInfo. The day view shows the second part. The month view shows "月" alone, or adds "/"
 * plus the first part plus "年" when that first part does not match the current year.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TubeBeanItemModel;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PurchasedTubeDatePresenter extends TubeBeanItemModel {
    public TextView dayText;
    public TextView monthText;
    public TubeBeanInfo tubeBean;

    @Override
    public void onBind() {
        super.onBind();
        tubeBean = model.data;
        dayText.setText(getDay(tubeBean));
        monthText.setText(getMonthLabel(tubeBean));
    }

    @Override
    public void onBindView() {
        super.onBindView();
        dayText = (TextView) findView(MineIds.transaction_day);
        monthText = (TextView) findView(MineIds.transaction_month);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    public final String getDay(TubeBeanInfo data) {
        if (data == null) return "";
        // For example, buyDate "YYYY_MM" yields "MM". A string without an underscore gives a
        // single part, so the result is empty.
        String[] parts = data.buyDate.split("_");
        if (parts.length < 2) return "";
        return parts[1];
    }

    public String formatYear(long timeMillis) {
        Date date = new Date(timeMillis);
        // Uses the default locale and time zone, so the year comes from the device clock at bind
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date);
    }

    // the year is only shown when it differs from the current one
    public final String getMonthLabel(TubeBeanInfo data) {
        if (data == null) return "";
        String[] parts = data.buyDate.split("_");
        if (parts.length < 2) return "";

        String year = parts[0];
        // This is a plain string match against the formatted current year, so a header bound near
        // the year boundary can show a different label than one bound later.
        boolean isCurrentYear = year.equals(formatYear(System.currentTimeMillis()));
        return isCurrentYear ? "月" : ("月/" + year + "年");
    }
}
