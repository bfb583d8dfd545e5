/*
 * Renders a month header from buyDate, a string split on underscores with the year first and the
 * month second. onCreate finds the month and year views. onBind writes the month part into one
 * view, and into the other a suffix that includes the year only when it differs from the current
 * year.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TransactionsItemData;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TransactionsItemModel;
import com.kwai.theater.framework.core.model.TransactionsInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionsPresenter extends TransactionsItemModel {

    public TextView nameView;
    public TextView dateView;
    public TransactionsInfo info;

    @Override
    public void onBind() {
        super.onBind();

        info = ((TransactionsItemData) callerContext).data;
        nameView.setText(formatBuyMonth(info));
        dateView.setText(formatBuyYear(info));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        nameView = (TextView) findViewById(MineIds.month_text);
        dateView = (TextView) findViewById(MineIds.year_text);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    /**
     * Gives the four-digit year of a millisecond timestamp in the default time zone. formatBuyYear
     * compares it with buyDate's year as text.
     */
    public String formatYear(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    public final String formatBuyMonth(TransactionsInfo info) {
        if (info == null) {
            return "";
        }

        // Only the first two parts are used. A value with no underscore gives one part, which
        // leads to an empty month.
        String[] items = info.buyDate.split("_");
        if (items.length < 2) {
            return "";
        }

        return items[1];
    }


    public final String formatBuyYear(TransactionsInfo info) {
        if (info == null) {
            return "";
        }

        String[] items = info.buyDate.split("_");
        if (items.length < 2) {
            return "";
        }

        String year = items[0];
        String month = items[1];
        // A buyDate year equal to the current year gives "月" alone. Any other year Y gives "月/Y年".
        String currentYear = formatYear(System.currentTimeMillis());
        if (year.equals(currentYear)) {
            return "月";
        }

        return "月/" + year + "年";
    }
}
