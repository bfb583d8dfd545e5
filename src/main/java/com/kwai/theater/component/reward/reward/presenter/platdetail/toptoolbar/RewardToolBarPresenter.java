/*
 * Switches the reward page's top area between the detail toolbar and the play-end toolbar, and
 * toggles the blurred end cover for landing-page-open tasks in portrait. The constructor adds the
 * two toolbar child presenters, and onCreate looks up the three views that the other methods use.
 * onBind starts with the detail bar and subscribes to play-end-page events and to playable
 * enter/exit notifications. The play-end page and entering a playable both lead to
 * showPlayEndPage, while exiting a playable leads back to showDetailBar. When mIsTkToolbar is set,
 * this class hides the detail bar but never makes the native end toolbar visible.
 */
package com.kwai.theater.component.reward.reward.presenter.platdetail.toptoolbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.playable.PlayableSource;
import com.kwai.theater.component.reward.R;
import com.kwai.theater.component.reward.reward.AdRewardEnterPlayableNotifier;
import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.component.reward.reward.listener.AbstractPlayEndPageListener;
import com.kwai.theater.component.reward.reward.listener.PlayEndPageListener;
import com.kwai.theater.component.reward.reward.listener.RewardPrePlayableListener;
import com.kwai.theater.component.reward.reward.listener.ShowPlayableListener;
import com.kwai.theater.component.reward.reward.presenter.RewardBasePresenter;
import com.kwai.theater.component.reward.reward.presenter.platdetail.NativeRewardPlayDetailTopToolBar;
import com.kwai.theater.component.reward.reward.presenter.playend.NativeRewardPlayEndTopToolBar;
import com.kwai.theater.framework.core.utils.OrientationUtils;

public class RewardToolBarPresenter extends RewardBasePresenter implements RewardPrePlayableListener {

    private View nativeRewardDetailTopBarView;
    private View nativeRewardPlayEndTopBarView;
    private ImageView mBlurEndCoverView;

    /**
     * Forwards the caller context's play-end-page event to showPlayEndPage; it is added in onBind
     * and removed in onUnbind.
     */
    private PlayEndPageListener mPlayEndPageListener = new AbstractPlayEndPageListener() {
        @Override
        public void onPlayEndPageShow() {
            showPlayEndPage();
        }
    };

    public RewardToolBarPresenter() {
        addPresenter(new NativeRewardPlayDetailTopToolBar());
        addPresenter(new NativeRewardPlayEndTopToolBar());
    }

    @Override
    public void onBind() {
        super.onBind();
        // These views come from onCreate, so onCreate must have run before binding.
        this.nativeRewardDetailTopBarView.setVisibility(View.VISIBLE);
        this.nativeRewardPlayEndTopBarView.setVisibility(View.GONE);
        mCallerContext.addPlayEndPageListener(mPlayEndPageListener);
        AdRewardEnterPlayableNotifier.getInstance().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.nativeRewardDetailTopBarView = findViewById(R.id_2.ksad_play_detail_top_toolbar);
        this.nativeRewardPlayEndTopBarView = findViewById(R.id_2.ksad_play_end_top_toolbar);
        this.mBlurEndCoverView = (ImageView) findViewById(R.id_2.ksad_blur_end_cover);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // showDetailBar leaves the end bar untouched when mIsTkToolbar is set, so the end bar is
        // hidden again below to leave no end bar behind on unbind.
        showDetailBar();
        mCallerContext.removePlayEndPageListener(mPlayEndPageListener);
        AdRewardEnterPlayableNotifier.getInstance().unRegister(this);
        this.nativeRewardPlayEndTopBarView.setVisibility(View.GONE);
    }


    /**
     * The detail bar is always made visible. The blur cover is hidden only for landing-page-open
     * tasks in portrait and is otherwise left as it was.
     */
    public void showDetailBar() {
        if (!mCallerContext.mIsTkToolbar) {
            this.nativeRewardPlayEndTopBarView.setVisibility(View.GONE);
        }
        this.nativeRewardDetailTopBarView.setVisibility(View.VISIBLE);
        Context activity = getContext();
        if (RewardCallerContext.isRewardLandPageOpenTask(mCallerContext.mAdTemplate) && OrientationUtils.isOrientationPortrait(activity)) {
            mBlurEndCoverView.setVisibility(View.GONE);
        }
    }

    /**
     * The detail bar is always hidden. The native end bar is shown only without mIsTkToolbar, and
     * the blur cover is shown under the same task and portrait condition that showDetailBar uses
     * to hide it.
     */
    public void showPlayEndPage() {
        if (mCallerContext.mIsTkToolbar) {
            this.nativeRewardDetailTopBarView.setVisibility(View.GONE);
        } else {
            this.nativeRewardDetailTopBarView.setVisibility(View.GONE);
            this.nativeRewardPlayEndTopBarView.setVisibility(View.VISIBLE);
        }
        Context activity = getContext();
        if (RewardCallerContext.isRewardLandPageOpenTask(mCallerContext.mAdTemplate) && OrientationUtils.isOrientationPortrait(activity)) {
            mBlurEndCoverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty, so only the completed entry (onAfterEnterPlayable) switches the toolbars.
     */
    @Override
    public void onEnterPlayable(PlayableSource source, @Nullable ShowPlayableListener listener) {

    }

    @Override
    public void onAfterEnterPlayable(PlayableSource source) {
        showPlayEndPage();
    }

    @Override
    public void onExitPlayable() {
        showDetailBar();
    }
}
