/*
 * Renders one recharge transaction row. onBindView caches the title, amount and time views, and
 * onBind fills them from the TransactionsInfo in model.data through the three format helpers. The
 * amount is stored in cents and shown as a negative yuan figure with two decimals.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TransactionsItemModel;
import com.kwai.theater.framework.core.model.TransactionsInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PurchasedRechargePresenter extends TransactionsItemModel {
    public TextView titleView;
    public TextView amountView;
    public TextView timeView;
    public TransactionsInfo transaction;

    @Override
    public void onBind() {
        super.onBind();
        transaction = model.data;
        titleView.setText(formatTitle(transaction));
        // For example, a rechargeAmount of 1999 is shown as "-￥19.99".
        amountView.setText("-￥" + formatYuan(transaction.rechargeAmount));
        timeView.setText(formatTime(transaction));
    }

    @Override
    public void onBindView() {
        super.onBindView();
        titleView = (TextView) findView(MineIds.transaction_title);
        amountView = (TextView) findView(MineIds.transaction_amount);
        timeView = (TextView) findView(MineIds.transaction_time);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    /**
     * For example, name "X" with buyCount 3 gives "X 观看3集"; a null item gives an empty title.
     */
    public final String formatTitle(TransactionsInfo data) {
        if (data == null) return "";
        return data.name + " 观看" + data.buyCount + "集";
    }

    public final String formatTime(TransactionsInfo data) {
        if (data == null) return "";
        Date date = new Date(data.rechargeTime);
        // A new formatter is made on each call. It reads rechargeTime as epoch milliseconds and
        // uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Divides by 100 to a scale of 2, so any whole cent count fits exactly and HALF_EVEN never has
     * to round. The sign is kept: -5 becomes "-0.05".
     */
    public String formatYuan(long cents) {
        BigDecimal yuan = BigDecimal.valueOf(cents)
                .divide(BigDecimal.valueOf(100L), 2, RoundingMode.HALF_EVEN);
        return yuan.toString();
    }
}
