/*
 * Fills a month header row for TubeBeanInfo items from buyDate, which the code splits on an
 * underscore into year and month. The month view gets the second part. The year view gets a suffix
 * that leaves out the year when it matches the current calendar year. Both helpers return an empty
 * string for a null model or a buyDate with no underscore.
 */
package com.kwai.theater.component.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.purchased.item.mvp.TubeBeanItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TubeBeanItemHeaderPresenter extends TubeBeanItemBasePresenter {
    private TubeBeanInfo mTubeBeanInfo;
    private TextView mTubeMonth;

    private TextView mTubeYear;

    /**
     * For a buyDate of "X_Y" this returns "Y"; any parts after the second are ignored.
     */
    private String getTubeMonth(TubeBeanInfo tubeBeanInfo) {
        if (tubeBeanInfo == null) {
            return "";
        }
        String[] split = tubeBeanInfo.buyDate.split("_");
        if (split.length < 2) {
            return "";
        }
        return split[1];
    }

    private String getTubeYear(TubeBeanInfo tubeBeanInfo) {
        if (tubeBeanInfo == null) {
            return "";
        }
        String[] split = tubeBeanInfo.buyDate.split("_");
        if (split.length < 2) {
            return "";
        }
        String year = split[0];
        // The year part is compared as text with getCurrentYear's four-digit output. For a year
        // part X other than the current year, the result is "月/X年".
        if (year.equals(getCurrentYear(System.currentTimeMillis()))) {
            return "月";
        }
        return "月/" + year + "年";
    }

    /**
     * Formats the epoch-millisecond time as a four-digit year in the default time zone, creating a
     * new formatter on each call.
     */
    public String getCurrentYear(long timeStampMs) {
        Date date = new Date(timeStampMs);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date);
    }

    @Override
    public void onBind() {
        super.onBind();
        mTubeBeanInfo = mCallerContext.mModel;
        mTubeMonth.setText(getTubeMonth(mTubeBeanInfo));
        mTubeYear.setText(getTubeYear(mTubeBeanInfo));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTubeMonth = findViewById(R.id.month);
        mTubeYear = findViewById(R.id.year);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
