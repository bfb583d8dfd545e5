/*
 * Renders the date header of a transaction group from buyDate, a string split on underscores. The
 * day view shows the second part. The month view shows "月" alone when the first part equals the
 * current year, and otherwise adds "/" plus that part plus "年".
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TransactionsItemModel;
import com.kwai.theater.framework.core.model.TransactionsInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PurchasedTransactionDatePresenter
        extends TransactionsItemModel {
    public TextView dayText;
    public TextView monthText;
    public TransactionsInfo transaction;

    @Override
    public void onBind() {
        super.onBind();
        transaction = model.data;
        dayText.setText(getDay(transaction));
        monthText.setText(getMonthLabel(transaction));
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

    public final String getDay(TransactionsInfo data) {
        if (data == null) return "";
        // For example, buyDate "YYYY_MM" splits into two parts and the second, "MM", is shown.
        // With fewer than two parts the result is empty.
        String[] parts = data.buyDate.split("_");
        if (parts.length < 2) return "";
        return parts[1];
    }

    public String formatYear(long timeMillis) {
        Date date = new Date(timeMillis);
        // Uses the default locale and time zone, so the current year follows the device clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date);
    }

    public final String getMonthLabel(TransactionsInfo data) {
        if (data == null) return "";
        String[] parts = data.buyDate.split("_");
        if (parts.length < 2) return "";
        String year = parts[0];
        String month = parts[1];
        // This is a plain string match, so the first part must spell the formatted year exactly to
        // count as the current year.
        boolean isCurrentYear = year.equals(formatYear(System.currentTimeMillis()));
        return isCurrentYear ? "月" : ("月/" + year + "年");
    }
}
