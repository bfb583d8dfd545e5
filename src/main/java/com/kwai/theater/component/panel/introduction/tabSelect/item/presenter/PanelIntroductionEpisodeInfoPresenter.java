/*
 * Renders one episode cell: the episode number or a fixed label for exciting episodes, the
 * selected state, a looping play animation and, in a full page with a cover, a background built
 * from the recorded magic colors. onCreate looks up the views once and builds the unselected
 * background that every bind reuses. onBind restyles the cell from the bound EpisodeSelectInfo and
 * the caller context.
 */
package com.kwai.theater.component.panel.introduction.tabSelect.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.introduction.magiccolor.MagicColorRecordManager;
import com.kwai.theater.component.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.panel.introduction.tabSelect.item.mvp.IntroductionChooseItemBasePresenter;
import com.kwai.theater.component.panel.introduction.tabSelect.item.mvp.IntroductionChooseItemCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.ViewUtils;

public class PanelIntroductionEpisodeInfoPresenter extends IntroductionChooseItemBasePresenter {

    /**
     * Cell container; its selected state is set on each bind and picks the background.
     */
    private FrameLayout mRootView;
    private TextView mEpisodeCountTextView;
    private TextView mEpisodeMoreFunTextView;
    private LottieAnimationView mLottieAnimationView;
    private GradientDrawable mUnSelectGradientDrawable;
    /**
     * Rebuilt on every full-page bind from the current magic colors, so a change in the recorded
     * colors shows on the next bind.
     */
    private GradientDrawable mSelectGradientDrawable;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        EpisodeSelectInfo episodeSelectInfo = mCallerContext.mModel;
        CtAdTemplate ctAdTemplate = episodeSelectInfo.getCtAdTemplate();
        setEpisodeCountDesc(episodeSelectInfo);
        // Set before the background choice below, which reads isSelected back from this view.
        mRootView.setSelected(episodeSelectInfo.isSelected());

        // The animation plays only for the selected cell whose template's episode is unlocked; a
        // locked or unselected cell hides and stops it, so a recycled view does not keep looping.
        if (episodeSelectInfo.isSelected() && ctAdTemplate != null) {
            boolean isLocked = CtPhotoInfoHelper.getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(ctAdTemplate)).locked;
            mLottieAnimationView.setVisibility(isLocked ? View.GONE : View.VISIBLE);
            if (!isLocked) {
                mLottieAnimationView.playAnimation();
            } else {
                mLottieAnimationView.cancelAnimation();
            }
        } else {
            mLottieAnimationView.cancelAnimation();
            mLottieAnimationView.setVisibility(View.GONE);
        }
        // White text and a background are applied only in a full page whose entering tube has a
        // cover; otherwise this bind leaves text color and background as they were.
        if (mCallerContext.mTubePanelParam.mIsFullPage && !TextUtils.isEmpty(mCallerContext.mTubePanelParam.mEnterTemplate.tubeInfo.coverUrl)) {
            mEpisodeCountTextView.setTextColor(Color.WHITE);
            mEpisodeMoreFunTextView.setTextColor(Color.WHITE);
            // With both colors recorded, the selected cell gets a left-to-right gradient with 10
            // dp corners; if either color is missing, every cell gets the unselected background.
            if (MagicColorRecordManager.getStartColor() != null && MagicColorRecordManager.getEndColor() != null) {
                mSelectGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{MagicColorRecordManager.getStartColor(), MagicColorRecordManager.getEndColor()});
                mSelectGradientDrawable.setCornerRadius(ViewUtils.dip2px(mRootView.getContext(), 10f));
                mEpisodeCountTextView.setTextColor(Color.WHITE);
                mEpisodeMoreFunTextView.setTextColor(Color.WHITE);
                mRootView.setBackground(mRootView.isSelected() ? mSelectGradientDrawable : mUnSelectGradientDrawable);
            } else {
                mRootView.setBackground(mUnSelectGradientDrawable);
            }
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRootView = (FrameLayout) findViewById(R.id.episode_select_container);
        mEpisodeCountTextView = (TextView) findViewById(R.id.episode_count);
        mEpisodeMoreFunTextView = (TextView) findViewById(R.id.episode_more_fun);
        mLottieAnimationView = (LottieAnimationView) findViewById(R.id.episode_play_lottie_view);
        // The animation, its endless loop and the 10 dp unselected shape are set up once per
        // holder, not on each bind.
        mLottieAnimationView.setAnimation(R.raw.grid_episode_select_play_white);
        mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        mUnSelectGradientDrawable = new GradientDrawable();
        mUnSelectGradientDrawable.setColor(Color.parseColor("#1AFFFFFF"));
        mUnSelectGradientDrawable.setCornerRadius(ViewUtils.dip2px(mRootView.getContext(), 10f));
    }

    private void setEpisodeCountDesc(EpisodeSelectInfo episodeSelectInfo) {
        CtAdTemplate ctAdTemplate = episodeSelectInfo.getCtAdTemplate();
        // A cell without its own template falls back to the entering template for the
        // exciting-episode check.
        if (ctAdTemplate == null) {
            ctAdTemplate = mCallerContext.mEnterCtAdTemplate;
        }
        // An exciting episode shows the two-line label in place of its number; either way only one
        // text view is visible, and it carries the selected state.
        if (ctAdTemplate != null && TubeInfoHelper.isExcitingEpisode(episodeSelectInfo.getEpisodeNumber(), ctAdTemplate.tubeInfo)) {
            mEpisodeCountTextView.setVisibility(View.GONE);
            mEpisodeMoreFunTextView.setVisibility(View.VISIBLE);
            mEpisodeMoreFunTextView.setText("\u7cbe\u5f69\n" + "\u7247\u6bb5");   // 精彩片段
            mEpisodeMoreFunTextView.setSelected(episodeSelectInfo.isSelected());
        } else {
            mEpisodeMoreFunTextView.setVisibility(View.GONE);
            mEpisodeCountTextView.setVisibility(View.VISIBLE);
            mEpisodeCountTextView.setText(String.valueOf(episodeSelectInfo.getEpisodeNumber()));
            mEpisodeCountTextView.setSelected(episodeSelectInfo.isSelected());
        }
    }
}
