/*
 * Binds one cell of the episode selection grid. The cell shows the episode number, or a fixed
 * label for episodes that TubeInfoHelper marks as exciting. When the cell is the episode now
 * playing, it is highlighted and a looping Lottie animation plays. Views are looked up in
 * onCreate, filled from the shared caller context in onBind, and the animation is stopped in
 * onUnbind. A show event can be triggered from onBind, from a posted check or from the
 * first-visible callback, and a flag on the DetailInfo model keeps it to one report per item.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp.SelectionItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.ViewVisibleUtil;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class SelectionItemInfoPresenter extends SelectionItemBasePresenter {
    private KSFrameLayout mRootView;
    private LottieAnimationView mLottieAnimationView;
    private TextView mEpisodeCountTextView;
    private TextView mEpisodeMoreFunTextView;
    /**
     * Calls logShow the first time the root view becomes visible; it is attached to the root view
     * again on each onBind.
     */
    private ViewVisibleListener mVisibleListener;

    public SelectionItemInfoPresenter() {
        if (PatchProxy.applyVoid(this, SelectionItemInfoPresenter.class, "1")) {
            return;
        }
        mVisibleListener = new ViewVisibleListener() {
            @Override
            public void onFirstVisible(View view) {
                if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                    return;
                }
                SelectionItemInfoPresenter.this.logShow();
            }
        };
    }

    /**
     * Reports at most once per DetailInfo because the flag is kept on the shared model, not on
     * this presenter, so rebinding a recycled cell to the same item does not report again.
     */
    private void logShow() {
        if (PatchProxy.applyVoid(this, SelectionItemInfoPresenter.class, "6")) {
            return;
        }
        DetailInfo detailInfo = this.mCallerContext.mModel;
        if (detailInfo.mHasReportLogShow) {
            return;
        }
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(detailInfo));
        detailInfo.mHasReportLogShow = true;
        int halfScreenDialogType = this.mCallerContext.mSelectionCallerContext.mHalfScreenDialogType;
        // Dialog types 1 and 3 count as entered from the feed and any other value as entered from
        // the select-series button; only type 3 is reported as full screen.
        String enterAction = (halfScreenDialogType == 1 || halfScreenDialogType == 3) ? "FEED" : "TUBE_SELECT_SERIES_BUTTON";
        // Show index is 1-based, so the item at position 0 is reported as 1; the photo type is
        // RE_CREATION for exciting episodes and MAIN otherwise.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(detailInfo).setPageName("TUBE_SELECT_SERIES").setElementName("TUBE_SHOW_PHOTO").setElementParams(ConanLogExpParam.obtain().setPhotoId(DetailInfoHelper.getPhotoId(detailInfo)).setIsFullScreen(halfScreenDialogType == 3).setEnterAction(enterAction).setPhotoType(TubeInfoHelper.isExcitingEpisode(tubeEpisode.episodeNumber, detailInfo.tubeInfo) ? "RE_CREATION" : "MAIN").setTubeNum(tubeEpisode.episodeNumber).setShowIndex(this.mCallerContext.mCurrentPosition + 1).setCtAdTemplate(detailInfo).build()));
    }

    /**
     * Shows exactly one of the two text views, and a null detailInfo falls through to the plain
     * number branch; the visible view is marked selected when its episode equals the playing one,
     * e.g. episode 5 while episode 5 plays.
     */
    private void setEpisodeCountDesc(TubeEpisode tubeEpisode, DetailInfo detailInfo) {
        if (PatchProxy.applyVoidTwoRefs(tubeEpisode, detailInfo, this, SelectionItemInfoPresenter.class, "4")) {
            return;
        }
        if (detailInfo != null && TubeInfoHelper.isExcitingEpisode(tubeEpisode.episodeNumber, detailInfo.tubeInfo)) {
            this.mEpisodeCountTextView.setVisibility(View.GONE);
            this.mEpisodeMoreFunTextView.setVisibility(View.VISIBLE);
            this.mEpisodeMoreFunTextView.setText("精彩\n片段");
            this.mEpisodeMoreFunTextView.setSelected(this.mCallerContext.mSelectionCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber == tubeEpisode.episodeNumber);
            return;
        }
        this.mEpisodeMoreFunTextView.setVisibility(View.GONE);
        this.mEpisodeCountTextView.setVisibility(View.VISIBLE);
        this.mEpisodeCountTextView.setText(String.valueOf(tubeEpisode.episodeNumber));
        this.mEpisodeCountTextView.setSelected(this.mCallerContext.mSelectionCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber == tubeEpisode.episodeNumber);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        if (PatchProxy.applyVoid(this, SelectionItemInfoPresenter.class, "3")) {
            return;
        }
        super.onBind();
        DetailInfo detailInfo = this.mCallerContext.mModel;
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(detailInfo));
        setEpisodeCountDesc(tubeEpisode, detailInfo);
        // Playing state compares this cell's episode with the playing episode number in
        // SelectionParam and drives the selected state of the count text and the root view.
        boolean isPlaying = true;
        if (tubeEpisode.episodeNumber != this.mCallerContext.mSelectionCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber) {
            isPlaying = false;
        }
        this.mEpisodeCountTextView.setSelected(isPlaying);
        this.mRootView.setSelected(isPlaying);
        // The indicator runs only for the playing, unlocked episode; otherwise it is cancelled and
        // hidden so a recycled cell does not keep the indicator from its previous item.
        if (isPlaying && !tubeEpisode.locked) {
            this.mLottieAnimationView.playAnimation();
            this.mLottieAnimationView.setVisibility(View.VISIBLE);
        } else {
            this.mLottieAnimationView.cancelAnimation();
            this.mLottieAnimationView.setVisibility(View.GONE);
        }
        this.mRootView.setViewVisibleListener(this.mVisibleListener);
        // Checks visibility right away by passing 70 to ViewVisibleUtil.isVisibleInScreen; the
        // listener set above covers later first appearances.
        if (ViewVisibleUtil.isVisibleInScreen(this.mRootView, 70)) {
            logShow();
        } else {
            // Not yet on screen: retry once the view has been laid out
            this.mRootView.post(new Runnable() {
                @Override
                public final void run() {
                    SelectionItemInfoPresenter.this.logShowIfShown();
                }
            });
        }
    }

    /**
     * Posted check that logs only if the root view is still shown and attached, since the cell may
     * have scrolled away or been detached before the runnable ran.
     */
    private void logShowIfShown() {
        if (this.mRootView.isShown() && this.mRootView.getParent() != null) {
            logShow();
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SelectionItemInfoPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mRootView = (KSFrameLayout) findViewById(R.id.episode_select_container);
        this.mLottieAnimationView = (LottieAnimationView) findViewById(R.id.episode_play_lottie_view);
        this.mEpisodeCountTextView = (TextView) findViewById(R.id.episode_count);
        this.mEpisodeMoreFunTextView = (TextView) findViewById(R.id.episode_more_fun);
        // A repeat count of -1 makes the animation loop until it is cancelled in onBind or
        // onUnbind.
        this.mLottieAnimationView.setAnimation(R.raw.grid_episode_select_play);
        this.mLottieAnimationView.setRepeatCount(-1);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SelectionItemInfoPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        // Leaves no running animation on a detached cell, whatever the next onBind does.
        this.mLottieAnimationView.cancelAnimation();
        this.mLottieAnimationView.setVisibility(View.GONE);
    }
}
