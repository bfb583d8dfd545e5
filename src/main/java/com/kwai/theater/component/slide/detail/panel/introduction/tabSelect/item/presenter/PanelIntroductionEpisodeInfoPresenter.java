/*
 * Binds one cell of an episode-choice grid to its EpisodeSelectInfo model. onCreate runs first: it
 * looks up the views, sets the looping Lottie play indicator and builds the shared unselected
 * background that onBind later relies on. onBind then shows either the episode number or a fixed
 * label, mirrors the selection state onto the views and plays the indicator only for a selected,
 * unlocked episode. In full-page mode with a cover image, it also recolors the text and picks a
 * background from the gradient colors held by MagicColorRecordManager.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.utils.UI2;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.magiccolor.MagicColorRecordManager;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.IntroductionChooseItemBasePresenter;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.ViewUtils;

public class PanelIntroductionEpisodeInfoPresenter extends IntroductionChooseItemBasePresenter {

    private FrameLayout mRootView;

    private TextView mEpisodeCountTextView;

    private TextView mEpisodeMoreFunTextView;

    private LottieAnimationView mLottieAnimationView;

    /**
     * Rebuilt on each bind that takes the cover branch with both magic colors present, while the
     * unselected drawable is built once in onCreate and reused.
     */
    private GradientDrawable mSelectGradientDrawable;
    private GradientDrawable mUnSelectGradientDrawable;

    /**
     * Shows exactly one of the two text views. When the item has no DetailInfo, the caller
     * context's entry DetailInfo is used instead, and when both are null the plain number path
     * runs, so episode 7 that is not exciting displays "7".
     */
    private void setEpisodeCountDesc(EpisodeSelectInfo episodeSelectInfo) {
        DetailInfo detailInfo = episodeSelectInfo.getDetailInfo();
        if (detailInfo == null) {
            detailInfo = mCallerContext.mEnterDetailInfo;
        }
        if (detailInfo != null
                && TubeInfoHelper.isExcitingEpisode(
                episodeSelectInfo.getEpisodeNumber(), detailInfo.tubeInfo)) {
            mEpisodeCountTextView.setVisibility(View.GONE);
            mEpisodeMoreFunTextView.setVisibility(View.VISIBLE);
            // A fixed two-line label takes the number's place.
            mEpisodeMoreFunTextView.setText("精彩\n片段");
            mEpisodeMoreFunTextView.setSelected(episodeSelectInfo.isSelected());
        } else {
            mEpisodeMoreFunTextView.setVisibility(View.GONE);
            mEpisodeCountTextView.setVisibility(View.VISIBLE);
            mEpisodeCountTextView.setText(String.valueOf(episodeSelectInfo.getEpisodeNumber()));
            mEpisodeCountTextView.setSelected(episodeSelectInfo.isSelected());
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        EpisodeSelectInfo episodeSelectInfo = mCallerContext.mModel;
        DetailInfo detailInfo = episodeSelectInfo.getDetailInfo();
        setEpisodeCountDesc(episodeSelectInfo);
        mRootView.setSelected(episodeSelectInfo.isSelected());
        // The lock check uses only the item's own DetailInfo, not the fallback, so a selected item
        // without one hides the indicator.
        if (episodeSelectInfo.isSelected() && detailInfo != null) {
            // A locked episode hides the indicator and stops its infinite loop.
            boolean isPhotoLock = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(detailInfo)).locked;
            mLottieAnimationView.setVisibility(isPhotoLock ? View.GONE : View.VISIBLE);
            if (!isPhotoLock) {
                mLottieAnimationView.playAnimation();
            } else {
                mLottieAnimationView.cancelAnimation();
            }
        } else {
            // Cancelling before hiding keeps a reused cell that was previously selected from
            // looping off screen.
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
        }
        //cover
        if (mCallerContext.mTubePanelParam.mIsFullPage
                && !TextUtils.isEmpty(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.coverUrl)) {
            mEpisodeCountTextView.setTextColor(Color.parseColor(UI2.isNewRecStyle() ? "#E5FFFFFF" : "#FFFFFF"));
            mEpisodeMoreFunTextView.setTextColor(Color.parseColor(UI2.isNewRecStyle() ? "#E5FFFFFF" : "#FFFFFF"));

            // If either color is missing, even a selected cell gets the unselected background.
            if (MagicColorRecordManager.getStartColor() == null
                    || MagicColorRecordManager.getEndColor() == null) {
                mRootView.setBackground(mUnSelectGradientDrawable);

            } else {
                mSelectGradientDrawable =
                        new GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                new int[]{
                                        MagicColorRecordManager.getStartColor(), MagicColorRecordManager.getEndColor()
                                });
                // Ten dp corners match the unselected drawable, so switching backgrounds keeps the
                // shape.
                mSelectGradientDrawable.setCornerRadius(ViewUtils.dip2px(mRootView.getContext(), 10));
                mEpisodeCountTextView.setTextColor(Color.parseColor(UI2.isNewRecStyle() ? "#E5FFFFFF" : "#FFFFFF"));
                mEpisodeMoreFunTextView.setTextColor(Color.WHITE);
                // Reads the selection state written onto the root view earlier in onBind.
                mRootView.setBackground(
                        mRootView.isSelected() ? mSelectGradientDrawable : mUnSelectGradientDrawable);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRootView = findViewById(R.id.episode_select_container);

        mEpisodeCountTextView = findViewById(R.id.episode_count);
        mEpisodeMoreFunTextView = findViewById(R.id.episode_more_fun);
        mLottieAnimationView = findViewById(R.id.episode_play_lottie_view);
        mLottieAnimationView.setAnimation(R.raw.grid_episode_select_play_white);
        // With infinite repeats the animation only stops through cancelAnimation in onBind.
        mLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);

        mUnSelectGradientDrawable = new GradientDrawable();
        // The ARGB value is white at alpha 0x1A, about 10 percent opacity.
        mUnSelectGradientDrawable.setColor(Color.parseColor("#1AFFFFFF"));
        mUnSelectGradientDrawable.setCornerRadius(ViewUtils.dip2px(mRootView.getContext(), 10));
    }
}
