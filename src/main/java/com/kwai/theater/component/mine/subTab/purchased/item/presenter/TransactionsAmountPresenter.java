/*
 * Shows one recharge record as a title, a negative amount and a time. onCreate looks the views up
 * once. onBind reads the TransactionsInfo from the item context and formats each field with the
 * helpers below, picking the amount layout by theme.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TransactionsItemData;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TransactionsItemModel;
import com.kwai.theater.framework.core.model.TransactionsInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransactionsAmountPresenter extends TransactionsItemModel {

    public TextView titleView;
    public TextView amountView;
    public TextView timeView;
    public TransactionsInfo info;

    @Override
    public void onBind() {
        super.onBind();

        info = ((TransactionsItemData) callerContext).data;
        titleView.setText(formatTitle(info));
        // The new style puts the unit after the number, so 1999 gives "-19.99元". The old style
        // prefixes "-￥", giving "-￥19.99".
        if (ThemeUtils.isNewStyle()) {
            amountView.setText("-" + formatAmount(info.rechargeAmount) + "元");
        } else {
            amountView.setText("-￥" + formatAmount(info.rechargeAmount));
        }
        timeView.setText(formatRechargeTime(info));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        titleView = (TextView) findViewById(MineIds.record_title);
        amountView = (TextView) findViewById(MineIds.record_amount);
        timeView = (TextView) findViewById(MineIds.record_time);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    /**
     * Treats the input as hundredths, so 1999 gives "19.99", 5 gives "0.05" and 100 gives "1.00".
     * A whole number divided by 100 at scale 2 is always exact, so HALF_EVEN never changes a
     * digit.
     */
    public String formatAmount(long coin) {
        return BigDecimal.valueOf(coin)
                .divide(BigDecimal.valueOf(100L), 2, RoundingMode.HALF_EVEN).toString();
    }

    public final String formatTitle(TransactionsInfo info) {
        // Null yields an empty title. Otherwise buyCount 3 gives the name followed by " 观看3集".
        if (info == null) {
            return "";
        }

        return info.name + " 观看" + info.buyCount + "集";
    }

    public final String formatRechargeTime(TransactionsInfo info) {
        if (info == null) {
            return "";
        }

        // rechargeTime is read as epoch milliseconds, which is what the Date constructor takes. It
        // prints as month.day and then 24-hour hour:minute, in the device's default time zone.
        long timestamp = info.rechargeTime;
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
        return format.format(date);
    }
}
