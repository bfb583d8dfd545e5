/*
 * Renders a month header for the bean list from buyDate, split on underscores into year and month.
 * onCreate finds the month and year views once. onBind writes the month part into one view, and
 * into the other a suffix that names the year only when it is not the current year.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TubeBeanItemData;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TubeBeanItemModel;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TubeBeanPresenter extends TubeBeanItemModel {

    public TextView nameView;
    public TextView dateView;
    public TubeBeanInfo info;

    @Override
    public void onBind() {
        super.onBind();

        info = ((TubeBeanItemData) callerContext).data;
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
     * Four-digit year of a millisecond timestamp in the default time zone, compared as text with
     * buyDate's year.
     */
    public String formatYear(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }

    public final String formatBuyMonth(TubeBeanInfo info) {
        if (info == null) {
            return "";
        }

        // Only the first two underscore parts matter. Without an underscore there is one part, and
        // the month comes back empty.
        String[] items = info.buyDate.split("_");
        if (items.length < 2) {
            return "";
        }

        return items[1];
    }


    public final String formatBuyYear(TubeBeanInfo info) {
        if (info == null) {
            return "";
        }

        String[] items = info.buyDate.split("_");
        if (items.length < 2) {
            return "";
        }

        String year = items[0];
        // The current year gives "月" alone. Any other year Y gives "月/Y年".
        String currentYear = formatYear(System.currentTimeMillis());
        if (year.equals(currentYear)) {
            return "月";
        }

        return "月/" + year + "年";
    }
}
