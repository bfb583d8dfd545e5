/*
 * Renders a month header for bean transaction rows from buyDate, whose first two "_"-separated
 * parts are taken as year and month. The month view shows the month part. The year view shows just
 * "月" when the year equals the device's current year, and "月/" plus the year plus "年" otherwise.
 * Both getters return empty text for a null model or a buyDate with fewer than two parts.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TubeBeanItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TubeBeanItemHeaderPresenter extends TubeBeanItemBasePresenter {

    private TextView mTubeMonth;
    private TextView mTubeYear;

    private TubeBeanInfo mTubeBeanInfo;

    private String getTubeMonth(TubeBeanInfo tubeBeanInfo) {
        Object result = PatchProxy.applyOneRefs(tubeBeanInfo, this, TubeBeanItemHeaderPresenter.class, "3");
        // A result other than the PatchProxyResult class sentinel is a patched return value and is
        // returned as is.
        if (result != PatchProxyResult.class)
            return (String) result;

        if (tubeBeanInfo == null) {
            return "";
        }
        // Parts beyond the second are ignored. A buyDate with no "_" yields one part and hence
        // empty text.
        String[] tmps = tubeBeanInfo.buyDate.split("_");
        if (tmps.length < 2) {
            return "";
        }
        return tmps[1];
    }

    private String getTubeYear(TubeBeanInfo tubeBeanInfo) {
        Object result = PatchProxy.applyOneRefs(tubeBeanInfo, this, TubeBeanItemHeaderPresenter.class, "4");
        if (result != PatchProxyResult.class)
            return (String) result;

        if (tubeBeanInfo == null) {
            return "";
        }
        String[] tmps = tubeBeanInfo.buyDate.split("_");
        if (tmps.length < 2) {
            return "";
        }
        String year = tmps[0];
        // Compares as strings against a four-digit year. A buyDate year written another way never
        // matches and always takes the "月/…年" branch.
        if (year.equals(getCurrentYear(System.currentTimeMillis()))) {
            return "月";
        } else {
            return "月/" + year + "年";
        }
    }

    /**
     * Formats epoch milliseconds as a four-digit year in the default time zone and locale. A new
     * formatter is built per call, and here it is only called with the current time.
     */
    public String getCurrentYear(long consumeTime) {
        Object result = PatchProxy.applyLong(TubeBeanItemHeaderPresenter.class, "5", this, consumeTime);
        if (result != PatchProxyResult.class)
            return (String) result;

        Date date = new Date(consumeTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TubeBeanItemHeaderPresenter.class, "1"))
            return;
        super.onCreate();
        mTubeMonth = (TextView) findViewById(R.id.month);
        mTubeYear = (TextView) findViewById(R.id.year);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeBeanItemHeaderPresenter.class, "2"))
            return;
        super.onBind();

        // Cached on each bind so both getters read the same row.
        mTubeBeanInfo = mCallerContext.mModel;
        mTubeMonth.setText(getTubeMonth(mTubeBeanInfo));
        mTubeYear.setText(getTubeYear(mTubeBeanInfo));
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TubeBeanItemHeaderPresenter.class, "6"))
            return;
        super.onUnbind();
    }

}
