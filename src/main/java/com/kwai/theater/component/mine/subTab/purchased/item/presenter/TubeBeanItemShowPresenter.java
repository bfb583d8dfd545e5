/*
 * Shows one bean transaction row: the tube name with its episode number, the coins spent with a
 * minus sign, and the consume time. onCreate finds the three text views once, and onBind refills
 * them from the current TubeBeanInfo. A reused view therefore always shows the latest row.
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
import java.util.Locale;

public class TubeBeanItemShowPresenter extends TubeBeanItemBasePresenter {

    private TextView mTubeName;
    private TextView mTubeConsume;
    private TextView mTubeTime;

    private TubeBeanInfo mTubeBeanInfo;

    private String formatTubeName(TubeBeanInfo tubeBeanInfo) {
        Object result = PatchProxy.applyOneRefs(tubeBeanInfo, this, TubeBeanItemShowPresenter.class, "3");
        // A result other than the PatchProxyResult class sentinel is a patched return value and is
        // returned as is.
        if (result != PatchProxyResult.class)
            return (String) result;

        if (tubeBeanInfo == null) {
            return "";
        }
        // Concatenates name, orderNo and fixed characters, for example orderNo 3 gives the name
        // followed by "第3集".
        return tubeBeanInfo.name + "第" + tubeBeanInfo.orderNo + "集";
    }

    private String formatTubeTime(TubeBeanInfo tubeBeanInfo) {
        Object result = PatchProxy.applyOneRefs(tubeBeanInfo, this, TubeBeanItemShowPresenter.class, "4");
        if (result != PatchProxyResult.class)
            return (String) result;

        if (tubeBeanInfo == null) {
            return "";
        }
        // consumeTime is treated as epoch milliseconds and shown as month.day hour:minute in the
        // default locale and time zone, with no year.
        Date date = new Date(tubeBeanInfo.consumeTime);
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, TubeBeanItemShowPresenter.class, "1"))
            return;
        super.onCreate();

        mTubeName = (TextView) findViewById(R.id.tube_name);
        mTubeConsume = (TextView) findViewById(R.id.tube_count);
        mTubeTime = (TextView) findViewById(R.id.tube_buy_time);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeBeanItemShowPresenter.class, "2"))
            return;
        super.onBind();

        mTubeBeanInfo = mCallerContext.mModel;
        mTubeName.setText(formatTubeName(mTubeBeanInfo));
        // Reads the model directly rather than through a null-checked helper, for example
        // consumeCoin 10 shows "-10".
        mTubeConsume.setText("-" + mTubeBeanInfo.consumeCoin);
        mTubeTime.setText(formatTubeTime(mTubeBeanInfo));
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, TubeBeanItemShowPresenter.class, "5"))
            return;
        super.onUnbind();
    }

}
