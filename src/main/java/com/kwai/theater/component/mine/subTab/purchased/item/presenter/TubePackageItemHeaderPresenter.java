/*
 * Renders a month header for package transaction rows from buyDate, split on "_" into a year part
 * and a month part. The month view gets the month part. The year view gets "月" when that year
 * equals the device's current year, and otherwise "月/" plus the year plus "年". A null model, or a
 * buyDate with fewer than two parts, yields empty text in both views.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.purchased.item.mvp.TubePackageItemBasePresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TubePackageItemHeaderPresenter extends TubePackageItemBasePresenter {

    private TextView mTubeMonth;
    private TextView mTubeYear;

    private TransactionsInfo mTransactionsInfo;

    private String getTubeMonth(TransactionsInfo transactionsInfo) {
        Object result = PatchProxy.applyOneRefs(transactionsInfo, this, TubePackageItemHeaderPresenter.class, "3");
        // A result other than the PatchProxyResult class sentinel is a patched return value and is
        // returned as is.
        if (result != PatchProxyResult.class)
            return (String) result;

        if (transactionsInfo == null) {
            return "";
        }
        // Only the first two parts matter. A buyDate with no "_" gives one part, so the month text
        // is empty.
        String[] tmps = transactionsInfo.buyDate.split("_");
        if (tmps.length < 2) {
            return "";
        }
        return tmps[1];
    }

    private String getTubeYear(TransactionsInfo transactionsInfo) {
        Object result = PatchProxy.applyOneRefs(transactionsInfo, this, TubePackageItemHeaderPresenter.class, "4");
        if (result != PatchProxyResult.class)
            return (String) result;

        if (transactionsInfo == null) {
            return "";
        }
        String[] tmps = transactionsInfo.buyDate.split("_");
        if (tmps.length < 2) {
            return "";
        }
        String year = tmps[0];
        String month = tmps[1];
        // The check is a string equality against a four-digit year, so a year part in any other
        // form always falls to the "月/…年" branch.
        if (year.equals(getCurrentYear(System.currentTimeMillis()))) {
            return "月";
        } else {
            return "月/" + year + "年";
        }
    }

    /**
     * Turns epoch milliseconds into a four-digit year using the default time zone and locale, with
     * a fresh formatter per call; here it only receives the current time.
     */
    public String getCurrentYear(long consumeTime) {
        Object result = PatchProxy.applyLong(TubePackageItemHeaderPresenter.class, "5", this, consumeTime);
        if (result != PatchProxyResult.class)
            return (String) result;

        Date date = new Date(consumeTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TubePackageItemHeaderPresenter.class, "1"))
            return;
        super.onCreate();
        mTubeMonth = (TextView) findViewById(R.id.month);
        mTubeYear = (TextView) findViewById(R.id.year);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubePackageItemHeaderPresenter.class, "2"))
            return;
        super.onBind();

        // Cached on each bind so both getters read the row now being shown.
        mTransactionsInfo = mCallerContext.mModel;
        mTubeMonth.setText(getTubeMonth(mTransactionsInfo));
        mTubeYear.setText(getTubeYear(mTransactionsInfo));
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TubePackageItemHeaderPresenter.class, "6"))
            return;
        super.onUnbind();
    }

}
