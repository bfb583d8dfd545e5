/*
 * Renders one episode-consumption row from the TubeBeanInfo in model.data. onBindView caches the
 * title, amount and time views using the same ids as the recharge row. onBind writes the title,
 * the consumed coins with a leading minus sign, and the consume time.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TubeBeanItemModel;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PurchasedTubeConsumePresenter extends TubeBeanItemModel {
    public TextView titleView;
    public TextView coinView;
    public TextView timeView;
    public TubeBeanInfo tubeBean;

    @Override
    public void onBind() {
        super.onBind();
        tubeBean = model.data;
        titleView.setText(formatTitle(tubeBean));
        // The coin count is shown as an integer with a minus prefix, e.g. consumeCoin 30 shows
        // "-30".
        coinView.setText("-" + tubeBean.consumeCoin);
        timeView.setText(formatConsumeTime(tubeBean));
    }

    @Override
    public void onBindView() {
        super.onBindView();
        titleView = (TextView) findView(MineIds.transaction_title);
        coinView = (TextView) findView(MineIds.transaction_amount);
        timeView = (TextView) findView(MineIds.transaction_time);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    /**
     * For example, name "X" with orderNo 4 gives "X第4集"; a null item gives an empty title.
     */
    public final String formatTitle(TubeBeanInfo data) {
        if (data == null) return "";
        return data.name + "第" + data.orderNo + "集";
    }

    public final String formatConsumeTime(TubeBeanInfo data) {
        if (data == null) return "";
        // consumeTime is read as epoch milliseconds and shown as month.day hour:minute in the
        // device's time zone.
        Date date = new Date(data.consumeTime);
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }
}
