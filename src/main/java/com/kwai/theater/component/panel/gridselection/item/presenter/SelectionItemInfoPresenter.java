/*
 * Renders one episode cell of the selection grid and reports the first time it is seen. On bind it
 * shows either the episode number or, for a highlight episode, a two-line text label. It marks the
 * cell selected when it holds the playing episode, and it shows the Lottie view only for the
 * playing, unlocked episode. The show log fires at bind when the visibility check with threshold
 * 70 passes, or otherwise from the root view's first-visible callback. A flag on the template
 * limits this to one report per template.
 */
package com.kwai.theater.component.panel.gridselection.item.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.gridselection.item.mvp.SelectionItemBasePresenter;
import com.kwai.theater.component.panel.gridselection.item.mvp.SelectionItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.ViewVisibleUtil;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class SelectionItemInfoPresenter extends SelectionItemBasePresenter {
    private TextView mEpisodeCountTextView;
    private TextView mEpisodeMoreFunTextView;
    private LottieAnimationView mLottieAnimationView;
    private KSFrameLayout mRootView;

    /**
     * The flag lives on the model and is set before reporting, so rebinding the same template, or
     * having both the bind check and the visibility callback fire, still logs once.
     */
    private void logShow() {
        CtAdTemplate ctAdTemplate = ((SelectionItemCallerContext) this.mCallerContext).mModel;
        if (ctAdTemplate.mHasReportLogShow) {
            return;
        }
        TubeEpisode episode = CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(ctAdTemplate));
        ctAdTemplate.mHasReportLogShow = true;
        String enterAction = ((SelectionItemCallerContext) this.mCallerContext).mSelectionCallerContext.mHalfScreenDialogType == 1 ? "FEED" : "TUBE_SELECT_SERIES_BUTTON";
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(ctAdTemplate).setPageName("TUBE_SELECT_SERIES").setElementName("TUBE_SHOW_PHOTO").setElementParams(ConanLogExpParam.obtain().setPhotoId(CtAdTemplateHelper.getPhotoId(ctAdTemplate)).setEnterAction(enterAction).setPhotoType(TubeInfoHelper.isExcitingEpisode(episode.episodeNumber, ctAdTemplate.tubeInfo) ? "RE_CREATION" : "MAIN").setTubeNum(episode.episodeNumber).setShowIndex(((SelectionItemCallerContext) this.mCallerContext).mCurrentPosition + 1).setCtAdTemplate(ctAdTemplate).build()));
    }

    /**
     * Exactly one of the two text views is shown, and a null template always takes the numeric
     * branch. The shown view is selected when its number equals mPlayingTubeEpisodeNumber: with
     * episode 7 playing, cell 7 is selected and cell 8 is not.
     */
    private void setEpisodeCountDesc(TubeEpisode tubeEpisode, CtAdTemplate ctAdTemplate) {
        if (ctAdTemplate != null && TubeInfoHelper.isExcitingEpisode(tubeEpisode.episodeNumber, ctAdTemplate.tubeInfo)) {
            this.mEpisodeCountTextView.setVisibility(8);
            this.mEpisodeMoreFunTextView.setVisibility(0);
            this.mEpisodeMoreFunTextView.setText("精彩\n片段");
            this.mEpisodeMoreFunTextView.setSelected(((SelectionItemCallerContext) this.mCallerContext).mSelectionCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber == tubeEpisode.episodeNumber);
            return;
        }
        this.mEpisodeMoreFunTextView.setVisibility(8);
        this.mEpisodeCountTextView.setVisibility(0);
        this.mEpisodeCountTextView.setText(String.valueOf(tubeEpisode.episodeNumber));
        this.mEpisodeCountTextView.setSelected(((SelectionItemCallerContext) this.mCallerContext).mSelectionCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber == tubeEpisode.episodeNumber);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        super.onBind();
        CtAdTemplate ctAdTemplate = ((SelectionItemCallerContext) this.mCallerContext).mModel;
        TubeEpisode episode = CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(ctAdTemplate));
        setEpisodeCountDesc(episode, ctAdTemplate);
        int mPlayingTubeEpisodeNumber = ((SelectionItemCallerContext) this.mCallerContext).mSelectionCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber;
        // Repeats the comparison from setEpisodeCountDesc so the root container also reflects the
        // playing state.
        boolean z = episode.episodeNumber == mPlayingTubeEpisodeNumber;
        this.mEpisodeCountTextView.setSelected(z);
        this.mRootView.setSelected(z);
        // A playing but locked episode gets no animation view; that case and every other one call
        // h() and hide it.
        if (z && !episode.locked) {
            this.mLottieAnimationView.p();
            this.mLottieAnimationView.setVisibility(0);
        } else {
            this.mLottieAnimationView.h();
            this.mLottieAnimationView.setVisibility(8);
        }
        this.mRootView.setViewVisibleListener(this.mVisibleListener);
        // Covers cells that are already on screen at bind; the listener handles cells that become
        // visible later.
        if (ViewVisibleUtil.isVisibleInScreen(this.mRootView, 70)) {
            logShow();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mRootView = (KSFrameLayout) findViewById(R.id.episode_select_container);
        this.mLottieAnimationView = (LottieAnimationView) findViewById(R.id.episode_play_lottie_view);
        this.mEpisodeCountTextView = (TextView) findViewById(R.id.episode_count);
        this.mEpisodeMoreFunTextView = (TextView) findViewById(R.id.episode_more_fun);
        // A repeat count of -1 makes the animation loop without end.
        this.mLottieAnimationView.setAnimation(R.raw.grid_episode_select_play);
        this.mLottieAnimationView.setRepeatCount(-1);
    }


    @Override
    public void onUnbind() {
        super.onUnbind();
        // Calls h() and hides the animation view so a reused cell starts without it.
        this.mLottieAnimationView.h();
        this.mLottieAnimationView.setVisibility(8);
    }
    private final ViewVisibleListener mVisibleListener = new ViewVisibleListener() {
        @Override
        public void onFirstVisible(View view) {
            SelectionItemInfoPresenter.this.logShow();
        }
    };
}
