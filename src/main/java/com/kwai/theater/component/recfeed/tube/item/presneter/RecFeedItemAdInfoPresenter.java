/*
 * Shows or hides the ad label on one feed item. onCreate finds the label view once. onBind runs
 * for each model bound to the item and sets the label's visibility from that model and a config
 * switch.
 */
package com.kwai.theater.component.recfeed.tube.item.presneter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemBasePresenter;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

public final class RecFeedItemAdInfoPresenter extends TubeItemBasePresenter {
    private View mAdLabel;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, RecFeedItemAdInfoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The label shows only when the tube is an IAP ad and showAdLabelSwitch is on. In every
        // other case it is set to GONE, which also clears a label left visible by a recycled item.
        if (TubeInfoHelper.isTubeIapAd(mCallerContext.mModel) &&
                SdkConfigManager.getBooleanConfig(ConfigList.showAdLabelSwitch)) {
            mAdLabel.setVisibility(View.VISIBLE);
        } else {
            this.mAdLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, RecFeedItemAdInfoPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        View findViewById = findViewById(R.id.tube_ad_label);
        this.mAdLabel = findViewById;
    }
}
