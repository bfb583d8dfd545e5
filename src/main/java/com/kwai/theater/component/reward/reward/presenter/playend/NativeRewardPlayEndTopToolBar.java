/*
 * Container for the play-end top toolbar's reward-button and close-button presenters, which are
 * added in the constructor so they exist before binding. When the play-end page shows, or once a
 * playable has been entered, every child that is a RewardPlayEndElement is told to show through
 * endElementShow. onBind subscribes to both events and onUnbind unsubscribes.
 */
package com.kwai.theater.component.reward.reward.presenter.playend;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.playable.PlayableSource;
import com.kwai.theater.component.reward.reward.AdRewardEnterPlayableNotifier;
import com.kwai.theater.component.reward.reward.listener.PlayEndPageListener;
import com.kwai.theater.component.reward.reward.listener.RewardPrePlayableListener;
import com.kwai.theater.component.reward.reward.listener.ShowPlayableListener;
import com.kwai.theater.component.reward.reward.presenter.RewardBasePresenter;
import com.kwai.theater.component.reward.reward.presenter.playend.toptoolbar.RewardPlayEndCloseBtnPresenter;
import com.kwai.theater.component.reward.reward.presenter.playend.toptoolbar.RewardPlayEndElement;
import com.kwai.theater.component.reward.reward.presenter.playend.toptoolbar.RewardPlayEndRewardBtnPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.util.List;

public class NativeRewardPlayEndTopToolBar extends RewardBasePresenter implements PlayEndPageListener, RewardPrePlayableListener {

    public NativeRewardPlayEndTopToolBar() {
        onAddChildPresenter();
    }

    private void bindAction() {
        mCallerContext.addPlayEndPageListener(this);
        AdRewardEnterPlayableNotifier.getInstance().register(this);
    }

    public void onAddChildPresenter() {
        Presenter rewardPlayEndRewardBtnPresenter = new RewardPlayEndRewardBtnPresenter();
        addPresenter(rewardPlayEndRewardBtnPresenter);

        Presenter rewardPlayEndCloseBtnPresenter = new RewardPlayEndCloseBtnPresenter();
        addPresenter(rewardPlayEndCloseBtnPresenter);
    }

    @Override
    public void onBind() {
        super.onBind();
        bindAction();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.removePlayEndPageListener(this);
        AdRewardEnterPlayableNotifier.getInstance().unRegister(this);
    }

    @Override
    public void onPlayEndPageShow() {
        notifyShow();
    }

    /**
     * Orders play-end listeners by ascending priority through subtraction: with this presenter at
     * 0 and another at 5, the result is -5, so this one sorts first.
     */
    @Override
    public int compareTo(@NonNull PlayEndPageListener o) {
        return getPriority() - o.getPriority();
    }

    @Override
    public int getPriority() {
        return 0;
    }

    public void notifyShow() {
        List<Presenter> presenters = getPresenters();
        // A null child list means there is nothing to notify.
        if (presenters == null) {
            return;
        }
        for (Presenter presenter : presenters) {
            // Only children that implement RewardPlayEndElement are notified; any other presenter
            // is skipped.
            if (presenter instanceof RewardPlayEndElement) {
                ((RewardPlayEndElement) presenter).endElementShow();
            }
        }
    }

    /**
     * Entering and exiting a playable need no action here; only onAfterEnterPlayable shows the
     * elements.
     */
    @Override
    public void onEnterPlayable(PlayableSource source, @Nullable ShowPlayableListener listener) {

    }

    @Override
    public void onAfterEnterPlayable(PlayableSource source) {
        notifyShow();
    }

    @Override
    public void onExitPlayable() {

    }
}
