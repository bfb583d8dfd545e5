/*
 * Fills one spend row in the TubeBeanInfo list with the episode label, the amount spent and the
 * time it was spent. onCreate finds the three text views once, and onBind rewrites them from the
 * current model.
 */
package com.kwai.theater.component.purchased.item.presenter;

import android.widget.TextView;

import com.kwai.theater.component.purchased.item.mvp.TubeBeanItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TubeBeanItemShowPresenter extends TubeBeanItemBasePresenter {
    private TubeBeanInfo mTubeBeanInfo;
    private TextView mTubeConsume;
    private TextView mTubeName;
    private TextView mTubeTime;

    private String formatTubeName(TubeBeanInfo tubeBeanInfo) {
        if (tubeBeanInfo == null) {
            return "";
        }
        // Joins the name and episode number; for example, name N with orderNo 3 gives "N第3集".
        return tubeBeanInfo.name + "第" + tubeBeanInfo.orderNo + "集";
    }

    private String formatTubeTime(TubeBeanInfo tubeBeanInfo) {
        if (tubeBeanInfo == null) {
            return "";
        }
        // consumeTime is read as epoch milliseconds and shown as month.day hour:minute in the
        // default time zone.
        Date date = new Date(tubeBeanInfo.consumeTime);
        SimpleDateFormat formatter = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
        return formatter.format(date);
    }

    @Override
    public void onBind() {
        super.onBind();
        mTubeBeanInfo = mCallerContext.mModel;
        mTubeName.setText(formatTubeName(mTubeBeanInfo));
        // The amount is shown with a leading minus; for example, consumeCoin 30 shows "-30".
        mTubeConsume.setText("-" + mTubeBeanInfo.consumeCoin);
        mTubeTime.setText(formatTubeTime(mTubeBeanInfo));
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
