/*
 * Base for reward presenters. onBind takes the reward caller context from the presenter framework
 * and caches it, with its ad template, for subclasses. Subclasses also get a shortcut for
 * finishing the activity and a check for image material.
 */
package com.kwai.theater.component.reward.reward.presenter;

import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

public class RewardBasePresenter extends Presenter {
    public RewardCallerContext mCallerContext;

    public AdTemplate mAdTemplate;

    public void finishActivity() {
        mCallerContext.finishActivity();
    }

    public boolean isImageMaterial() {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(mCallerContext.mAdTemplate);
        return AdInfoHelper.isImageMaterial(adInfo);
    }

    @Override
    public void onBind() {
        super.onBind();
        // The cast assumes the presenter tree was given a RewardCallerContext, and subclasses must
        // call super.onBind before reading these fields.
        mCallerContext = (RewardCallerContext) getCallerContext();
        mAdTemplate = mCallerContext.mAdTemplate;
    }
}
