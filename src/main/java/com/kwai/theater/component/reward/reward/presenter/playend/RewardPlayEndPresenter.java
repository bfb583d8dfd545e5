/*
 * Builds the end-of-play child presenters once, in the constructor, choosing between a full-screen
 * set and a reward set from isRewardCallback. Both sets add a native end card and, when
 * AdMatrixInfoHelper.showEndCard allows it, a web end card. The reward set can also add a pre-end
 * card when aggregation is enabled, always adds a blur cover, and adds a landing web presenter for
 * non-EC ads that allow the landing page at the end card.
 */
package com.kwai.theater.component.reward.reward.presenter.playend;

import android.view.View;

import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.component.reward.reward.config.AdRewardConfigManager;
import com.kwai.theater.component.reward.reward.presenter.RewardBasePresenter;
import com.kwai.theater.component.reward.reward.presenter.RewardBlurCoverPresenter;
import com.kwai.theater.component.reward.reward.presenter.RewardPreEndCardPresenter;
import com.kwai.theater.component.reward.reward.presenter.playend.endcard.RewardLandingWebPresenter;
import com.kwai.theater.component.reward.reward.presenter.playend.endcard.RewardPlayEndNativeCardPresenter;
import com.kwai.theater.component.reward.reward.presenter.playend.endcard.RewardPlayEndWebCardPresenter;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdMatrixInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

public class RewardPlayEndPresenter extends RewardBasePresenter {

    /**
     * Set from the constructor argument because the presenters are chosen before any binding;
     * within this class it hides the inherited mAdTemplate.
     */
    private AdTemplate mAdTemplate;
    private AdInfo mAdInfo;

    /**
     * mAdInfo is derived before either create method runs because both read it or mAdTemplate.
     */
    public RewardPlayEndPresenter(AdTemplate adTemplate, boolean isRewardCallback) {
        this.mAdTemplate = adTemplate;
        this.mAdInfo = AdTemplateHelper.getAdInfo(adTemplate);
        if(isRewardCallback) {
            createRewardPresenter();
        } else {
            createFullScreenPresenter();
        }
    }

    private void createFullScreenPresenter() {
        addPresenter(new RewardPlayEndNativeCardPresenter());
        boolean showEndCard = AdMatrixInfoHelper.showEndCard(mAdTemplate);
        if (showEndCard) {
            addPresenter(new RewardPlayEndWebCardPresenter());
        }
    }

    private void createRewardPresenter() {
        // The pre-end card is added only when aggregation is enabled, ahead of the native card.
        if (RewardCallerContext.isRewardAggregationEnable(mAdInfo)) {
            addPresenter(new RewardPreEndCardPresenter());
        }
        addPresenter(new RewardPlayEndNativeCardPresenter());
        boolean showEndCard = AdMatrixInfoHelper.showEndCard(mAdTemplate);
        if (showEndCard) {
            addPresenter(new RewardPlayEndWebCardPresenter());
        }
        addPresenter(new MyBlurPresenter(mAdInfo));
        // Both conditions must hold: an EC ad never gets the landing web presenter, even if the
        // landing page at the end card is enabled.
        if (!AdRewardConfigManager.isEcAdEnable(mAdInfo) && AdInfoHelper.enableShowLandingPageAtEndCard(mAdInfo)) {
            addPresenter(new RewardLandingWebPresenter());
        }
    }

    /**
     * Blur cover tied to the same blurred end cover view that RewardToolBarPresenter shows and
     * hides. getLayout returns that view id, and onGetBlurVisible reports GONE.
     */
    public static class MyBlurPresenter extends RewardBlurCoverPresenter {

        public MyBlurPresenter(AdInfo adInfo) {
            super(adInfo);
        }

        @Override
        public int getLayout() {
            return R.id_2.ksad_blur_end_cover;
        }

        @Override
        public int onGetBlurVisible() {
            return View.GONE;
        }
    }
}
