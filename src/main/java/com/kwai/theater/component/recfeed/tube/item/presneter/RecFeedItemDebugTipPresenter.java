/*
 * Shows a text tag on a feed item that names the kind of ad tube it is. onCreate finds the
 * TextView once. onBind sets the text for IAA or IAP ad tubes and hides the view for all other
 * tubes.
 */
package com.kwai.theater.component.recfeed.tube.item.presneter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

public final class RecFeedItemDebugTipPresenter extends TubeItemBasePresenter {
    private TextView mDebugTipView;

    /**
     * The lint suppression covers the literal text set on the view.
     */
    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, RecFeedItemDebugTipPresenter.class, "2")) {
            return;
        }
        super.onBind();
        TubeInfo tubeInfo = this.mCallerContext.mModel;
        // IAA is checked first, so a tube that passes both checks shows the IAA text. Tubes that
        // are neither are set to GONE, which clears text left on a recycled view.
        if (TubeInfoHelper.isTubeIaaAd(tubeInfo)) {
            this.mDebugTipView.setText("IAA短剧广告");
            this.mDebugTipView.setVisibility(View.VISIBLE);
        } else if (TubeInfoHelper.isTubeIapAd(tubeInfo)) {
            this.mDebugTipView.setText("IAP短剧广告");
            this.mDebugTipView.setVisibility(View.VISIBLE);
        } else {
            this.mDebugTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, RecFeedItemDebugTipPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        View findViewById = findViewById(R.id.rec_item_debug_tip);
        this.mDebugTipView = (TextView) findViewById;
    }
}
