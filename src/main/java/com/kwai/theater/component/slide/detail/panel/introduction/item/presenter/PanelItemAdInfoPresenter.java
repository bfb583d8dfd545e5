/*
 * Shows an item's ad label only when the bound tube is an ad and the showAdLabelSwitch config is
 * on. onCreate finds the label view, and each onBind then shows or hides it.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.PaneItemBasePresenter;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

public final class PanelItemAdInfoPresenter extends PaneItemBasePresenter {

    private View mAdLabel;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelItemAdInfoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        if (TubeInfoHelper.isTubeAd(this.mCallerContext.mModel) && SdkConfigManager.getBooleanConfig(ConfigList.showAdLabelSwitch)) {
            this.mAdLabel.setVisibility(View.VISIBLE);
            return;
        }
        // Every other bind hides the label, so a view reused for a non-ad item does not keep a
        // label shown earlier.
        this.mAdLabel.setVisibility(View.GONE);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PanelItemAdInfoPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        this.mAdLabel = findViewById(R.id.tube_ad_label);
    }
}
