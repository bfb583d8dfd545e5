/*
 * Fills one recharge row in the TransactionsInfo list with the tube name and episode count, the
 * amount paid in yuan and the recharge time. onCreate finds the three text views once, and onBind
 * rewrites them from the current model.
 */
package com.kwai.theater.component.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.purchased.item.mvp.TubePackageItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TransactionsInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TubePackageItemShowPresenter extends TubePackageItemBasePresenter {
    private TransactionsInfo mTransactionsInfo;
    private TextView mTubeConsume;
    private TextView mTubeName;
    private TextView mTubeTime;

    private String formatTubeName(TransactionsInfo tubeBeanInfo) {
        if (tubeBeanInfo == null) {
            return "";
        }
        // For example, name N with buyCount 4 gives "N 观看4集".
        return tubeBeanInfo.name + " 观看" + tubeBeanInfo.buyCount + "集";
    }

    private String formatTubeTime(TransactionsInfo transactionsInfo) {
        if (transactionsInfo == null) {
            return "";
        }
        // rechargeTime is read as epoch milliseconds and shown as month.day hour:minute in the
        // default time zone.
        Date date = new Date(transactionsInfo.rechargeTime);
        SimpleDateFormat formatter = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Treats the amount as cents and divides by 100 at a scale of two decimals, so the result is
     * always exact. For example, 1999 gives "19.99" and 500 gives "5.00".
     */
    public String convertToCNY(long rechargeAmount) {
        BigDecimal amountCents = BigDecimal.valueOf(rechargeAmount);
        BigDecimal amountYuan = amountCents.divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_EVEN);
        return amountYuan.toString();
    }


    @Override
    public void onBind() {
        super.onBind();
        mTransactionsInfo = mCallerContext.mModel;
        mTubeName.setText(formatTubeName(mTransactionsInfo));
        // Prefixed with a minus and a yen sign; for example, rechargeAmount 600 shows "-￥6.00".
        mTubeConsume.setText("-￥" + convertToCNY(mTransactionsInfo.rechargeAmount));
        mTubeTime.setText(formatTubeTime(mTransactionsInfo));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTubeName = findViewById(R.id.tube_name);
        mTubeConsume = findViewById(R.id.tube_count);
        mTubeTime = findViewById(R.id.tube_buy_time);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }
}
