/*
 * Groups the web and native reward action bar presenters under one parent presenter, which adds
 * both as child presenters when it is constructed.
 */
package com.kwai.theater.component.reward.reward.presenter.platdetail.actionbar;

import com.kwai.theater.component.reward.reward.presenter.RewardBasePresenter;

public class RewardActionBarPresenter extends RewardBasePresenter {
    public RewardActionBarPresenter() {
        addPresenter(new WebRewardActionBarPresenter());
        addPresenter(new NativeRewardActionBarPresenter());
    }
}
