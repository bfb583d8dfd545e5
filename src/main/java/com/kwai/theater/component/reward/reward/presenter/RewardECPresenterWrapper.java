/*
 * Picks child presenters for the ad's card during construction. When the order-ad config is on, it
 * adds a coupon dialog presenter and an order card presenter. Otherwise an end card of type 1 gets
 * a Jinniu card presenter, and any other ad gets no child presenters.
 */
package com.kwai.theater.component.reward.reward.presenter;

import android.view.ViewGroup;
import android.view.ViewStub;

import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.config.AdRewardConfigManager;
import com.kwai.theater.component.reward.reward.ec.RewardCouponDialogPresenter;
import com.kwai.theater.component.reward.reward.presenter.platdetail.actionbar.RewardJinniuPresenter;
import com.kwai.theater.component.reward.reward.presenter.platdetail.actionbar.RewardOrderPresenter;
import com.kwai.theater.component.reward.reward.viewhelper.OrderCardHelper;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

public class RewardECPresenterWrapper extends RewardBasePresenter {
    private AdInfo mAdInfo;

    public RewardECPresenterWrapper(AdTemplate adTemplate, AdInfo adInfo, ViewGroup rootView) {
        mAdInfo = adInfo;

        if (AdRewardConfigManager.isEcOrderAdEnable(adInfo)) {
            // Held in a final local so the order card's coupon callback can open this same
            // presenter's dialog.
            final RewardCouponDialogPresenter rewardCouponDialogPresenter = new RewardCouponDialogPresenter();
            addPresenter(rewardCouponDialogPresenter);

            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id_2.ksad_reward_order_card);
            ViewGroup stubInflater;
            // An inflated ViewStub is removed from the hierarchy, so when the stub is missing the
            // already inflated root is found by its own id.
            if (viewStub != null) {
                stubInflater = (ViewGroup) viewStub.inflate();
            } else {
                stubInflater = (ViewGroup) rootView.findViewById(R.id_2.ksad_reward_order_root);
            }

            addPresenter(new RewardOrderPresenter(stubInflater, new OrderCardHelper.ViewListener() {
                @Override
                public void onCouponListAdded() {
                    rewardCouponDialogPresenter.showDialog();
                }
            }));
        } else if (AdInfoHelper.getEndCardType(adInfo) == 1) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id_2.ksad_reward_jinniu_card);
            ViewGroup stubInflater;
            // Same stub-or-root lookup as for the order card.
            if (viewStub != null) {
                stubInflater = (ViewGroup) viewStub.inflate();
            } else {
                stubInflater = (ViewGroup) rootView.findViewById(R.id_2.ksad_reward_jinniu_root);
            }

            // 1:金牛卡片
            addPresenter(new RewardJinniuPresenter(stubInflater));

        }
    }
}
