/*
 * Binds one cell of the episode grid. It shows either the episode number or a fixed two-line label
 * for an exciting episode, and marks the cell selected when its episode number equals the playing
 * episode number. It also toggles the play animation and the lock icon, and reports one show event
 * per item template. onCreate looks up the views and loads the looping animation once, onBind
 * refreshes the cell from the caller context's model and panel state, and onUnbind hides the
 * animation. The show event comes either from onBind, when the cell is already on screen, or from
 * the first-visible callback; a flag on the template stops a second report.
 */
package com.kwai.theater.component.panel.gridselection.choose.item.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.gridselection.choose.item.mvp.EpisodeSelectionChooseItemBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.tube.panel.choose.item.mvp.TubeEpisodeChooseItemCallerContext;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.ViewVisibleUtil;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class EpisodeSelectionChooseItemInfoPresenter
        extends EpisodeSelectionChooseItemBasePresenter {

    private TextView mEpisodeCountTextView;
    private TextView mEpisodeMoreFunTextView;
    private ImageView mLockImageView;
    private ImageView mUnLockImageView;
    private KSFrameLayout mRootView;
    private LottieAnimationView mLottieAnimationView;
    /**
     * Fires on the root view's first visibility, which covers cells bound while off screen;
     * logShow's flag stops a second report if onBind already logged this template.
     */
    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            logShow();
        }
    };

    /**
     * The mHasReportLogShow flag lives on the template, not on the presenter, so a template
     * rebound into another recycled cell is not reported again.
     */
    private void logShow() {
        CtAdTemplate ctAdTemplate =
                ((TubeEpisodeChooseItemCallerContext) mCallerContext).mModel;
        if (ctAdTemplate.mHasReportLogShow)
            return;

        final TubeEpisode tubeEpisode =
                CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(ctAdTemplate));

        ctAdTemplate.mHasReportLogShow = true;
        String enterAction;
        // A half-screen dialog type of 1 tags the event as entered from the feed; any other type
        // is tagged as entered from the select-series button.
        if (((TubeEpisodeChooseItemCallerContext) mCallerContext).mTubePanelCallerContext.mHalfScreenDialogType == 1) {
            enterAction = "FEED";
        } else {
            enterAction = "TUBE_SELECT_SERIES_BUTTON";
        }
        // The photo type is RE_CREATION for an exciting episode and MAIN otherwise; the tube
        // number is the episode number, and the show index is 1-based, so position 4 is reported
        // as 5.
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain(ctAdTemplate)
                        .setPageName("TUBE_SELECT_SERIES")
                        .setElementName("TUBE_SHOW_PHOTO")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setPhotoId(CtAdTemplateHelper.getPhotoId(ctAdTemplate))
                                        .setEnterAction(enterAction)
                                        .setPhotoType(TubeInfoHelper
                                                .isExcitingEpisode(tubeEpisode.episodeNumber,
                                                        ctAdTemplate.tubeInfo) ? "RE_CREATION" : "MAIN")
                                        .setTubeNum(tubeEpisode.episodeNumber)
                                        // because position start from 0
                                        .setShowIndex(((TubeEpisodeChooseItemCallerContext) mCallerContext).mCurrentPosition + 1)
                                        .setCtAdTemplate(ctAdTemplate)
                                        .build()));
    }

    /**
     * A null template or a non-exciting episode shows the number, so episode 12 shows "12". An
     * exciting episode hides the number view and shows the fixed label instead. Either way, the
     * visible view is selected only when its episode number equals the playing episode number in
     * the panel's choose parameters.
     */
    private void setEpisodeCountDesc(TubeEpisode tubeEpisode, CtAdTemplate ctAdTemplate) {
        if (ctAdTemplate != null && TubeInfoHelper.isExcitingEpisode(tubeEpisode.episodeNumber, ctAdTemplate.tubeInfo)) {
            mEpisodeCountTextView.setVisibility(View.GONE);
            mEpisodeMoreFunTextView.setVisibility(View.VISIBLE);
            mEpisodeMoreFunTextView.setText("精彩\n片段");
            mEpisodeMoreFunTextView.setSelected(((TubeEpisodeChooseItemCallerContext) mCallerContext).mTubePanelCallerContext.mTubeEpisodeChooseParam.mPlayingTubeEpisodeNumber == tubeEpisode.episodeNumber);
        } else {
            mEpisodeMoreFunTextView.setVisibility(View.GONE);
            mEpisodeCountTextView.setVisibility(View.VISIBLE);
            mEpisodeCountTextView.setText(String.valueOf(tubeEpisode.episodeNumber));
            mEpisodeCountTextView.setSelected(((TubeEpisodeChooseItemCallerContext) mCallerContext).mTubePanelCallerContext.mTubeEpisodeChooseParam.mPlayingTubeEpisodeNumber == tubeEpisode.episodeNumber);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        final CtAdTemplate ctAdTemplate =
                ((TubeEpisodeChooseItemCallerContext) mCallerContext).mModel;
        final TubeEpisode tubeEpisode =
                CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(ctAdTemplate));
        setEpisodeCountDesc(tubeEpisode, ctAdTemplate);
        // Despite the name, this holds the playing episode number, and it is compared directly
        // with this cell's episode number.
        final int currentPlayIndex =
                ((TubeEpisodeChooseItemCallerContext) mCallerContext).mTubePanelCallerContext.mTubeEpisodeChooseParam.mPlayingTubeEpisodeNumber;
        final boolean isCurrentSelectedEpisode =
                tubeEpisode.episodeNumber == currentPlayIndex;

        mEpisodeCountTextView.setSelected(isCurrentSelectedEpisode);
        mRootView.setSelected(isCurrentSelectedEpisode);

        // Only the playing episode, and only when it is unlocked, gets p() and a visible animation
        // view; every other cell gets h() and a hidden view, so a recycled cell never keeps a
        // visible animation.
        if (isCurrentSelectedEpisode && !tubeEpisode.locked) {
            mLottieAnimationView.p();
            mLottieAnimationView.setVisibility(View.VISIBLE);
        } else {
            mLottieAnimationView.h();
            mLottieAnimationView.setVisibility(View.GONE);
        }
        // A locked cell shows the lock icon, orange when it is the playing episode and gray
        // otherwise; an unlocked cell hides the icon.
        mLockImageView.setImageResource(isCurrentSelectedEpisode ? R.drawable.detail_lock_orange_icon
                : R.drawable.detail_lock_gray_icon);
        mLockImageView.setVisibility(tubeEpisode.locked ? View.VISIBLE : View.GONE);

        // The listener handles a cell that becomes visible later, while the immediate check with
        // threshold 70 reports a cell that is already on screen at bind time.
        mRootView.setViewVisibleListener(mVisibleListener);
        if (ViewVisibleUtil.isVisibleInScreen(mRootView, 70)) {
            logShow();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRootView = findViewById(R.id.episode_select_container);
        mLottieAnimationView = findViewById(R.id.episode_play_lottie_view);
        mEpisodeCountTextView = findViewById(R.id.episode_count);
        mEpisodeMoreFunTextView = findViewById(R.id.episode_more_fun);
        mLockImageView = findViewById(R.id.episode_lock);
        mUnLockImageView = findViewById(R.id.episode_unlock);
        // The animation resource and the endless repeat are set once per presenter; onBind and
        // onUnbind only toggle it.
        mLottieAnimationView.setAnimation(R.raw.grid_episode_select_play);
        // repeat forever
        mLottieAnimationView.setRepeatCount(-1);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Hides the animation on unbind so the next item bound to this view starts hidden until
        // onBind decides.
        mLottieAnimationView.h();
        mLottieAnimationView.setVisibility(View.GONE);
    }
}
