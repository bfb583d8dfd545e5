/*
 * Shows one bean-consumption record as a title, a negative coin count and a time. Views are found
 * once in onCreate. onBind reads the TubeBeanInfo from the item context and fills the views
 * through the helpers below.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TubeBeanItemData;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TubeBeanItemModel;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TubeBeanConsumePresenter extends TubeBeanItemModel {

    public TextView titleView;
    public TextView coinView;
    public TextView timeView;
    public TubeBeanInfo info;

    @Override
    public void onBind() {
        super.onBind();

        info = ((TubeBeanItemData) callerContext).data;
        titleView.setText(formatTitle(info));
        // The coin count is printed unscaled, so consumeCoin 30 shows "-30". The recharge amount,
        // by contrast, is divided by 100.
        coinView.setText("-" + info.consumeCoin);
        timeView.setText(formatConsumeTime(info));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        titleView = (TextView) findViewById(MineIds.record_title);
        coinView = (TextView) findViewById(MineIds.record_amount);
        timeView = (TextView) findViewById(MineIds.record_time);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    public final String formatTitle(TubeBeanInfo info) {
        if (info == null) {
            return "";
        }

        // For example, orderNo 7 gives the name followed by "第7集". A null info gives an empty
        // string.
        return info.name + "第" + info.orderNo + "集";
    }

    public final String formatConsumeTime(TubeBeanInfo info) {
        if (info == null) {
            return "";
        }

        // consumeTime is read as epoch milliseconds and printed as month.day and 24-hour
        // hour:minute in the default time zone.
        long timestamp = info.consumeTime;
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
        return format.format(date);
    }
}
