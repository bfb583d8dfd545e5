/*
 * Styles one episode cell on bind. It shows either the episode number or, for a highlight episode,
 * a fixed two-line label, marks selection on the container and texts, and shows the Lottie view
 * only for a selected episode that is not locked. In the full-page panel with a cover image it
 * switches the texts to white and, when MagicColorConfig supplies both colours, gives selected
 * cells a gradient and others the translucent normal background. onInitView must run before
 * onBind, since onBind uses the views and normalBackground it sets up.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.ClearScreenResources;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.introduction.magiccolor.MagicColorConfig;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.EpisodeSelectInfo;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeEpisodeChooseItem;
import com.kwai.theater.component.slide.detail.panel.introduction.tabSelect.item.mvp.TubeEpisodeChooseModel;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.utility.StringUtils;
import com.kwai.theater.utility.ViewUtils2;

/**
 * 分集选择 Item， 样式 Presenter 层
 */
public class TubeEpisodeChooseItemStylePresenter extends TubeEpisodeChooseItem {

    public FrameLayout container;
    public TextView numberText;
    public TextView highlightText;
    public LottieAnimationView lockAnimView;

    /**
     * Built once in onInitView: translucent white with 10dp corners.
     */
    public GradientDrawable normalBackground;
    /**
     * Rebuilt on a full-page bind only when both MagicColorConfig colours are present.
     */
    public GradientDrawable selectedBackground;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        EpisodeSelectInfo item = ((TubeEpisodeChooseModel) holder).item;
        // The item's own detail, which may be null until a page load fills it in.
        DetailInfo currentDetailInfo = item.getDetailInfo();
        updateLabel(item);
        // Selection also drives the choice of background below.
        container.setSelected(item.isSelected());

        if (item.isSelected() &&
                currentDetailInfo != null) {
            // isUnlock is true when the episode state is not locked, and only then is the view
            // shown.
            boolean isUnlock = !EpisodeHelper.getEpisodeState(DetailInfoHelper.getPhotoInfo(currentDetailInfo)).locked;
            lockAnimView.setVisibility(isUnlock ? View.VISIBLE : View.GONE);
            if (isUnlock) {
                lockAnimView.r();
            } else {
                lockAnimView.j();
            }
        } else {
            // Unselected cells, and selected ones without detail, hide the view.
            lockAnimView.j();
            lockAnimView.setVisibility(View.GONE);
        }
        // Only the full-page panel with a non-empty cover URL restyles; otherwise text colours and
        // background are left untouched.
        if (((TubeEpisodeChooseModel) holder).panelParam.mIsFullPage && !StringUtils.isEmpty(((TubeEpisodeChooseModel) holder).panelParam.mEnterTemplate.tubeInfo.coverUrl)) {
            // In dark mode the white is slightly transparent; light mode uses opaque white.
            numberText.setTextColor(Color.parseColor(ThemeUtils.isDarkMode() ? "#E5FFFFFF" : "#FFFFFF"));
            highlightText.setTextColor(Color.parseColor(ThemeUtils.isDarkMode() ? "#E5FFFFFF" : "#FFFFFF"));
            if (MagicColorConfig.getStartColor() != null && MagicColorConfig.getEndColor() != null) {
                this.selectedBackground = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{MagicColorConfig.getStartColor(), MagicColorConfig.getEndColor()}
                );
                this.selectedBackground.setCornerRadius(
                        ViewUtils2.dip2px(container.getContext(), 10)
                );
                numberText.setTextColor(Color.parseColor(ThemeUtils.isDarkMode() ? "#E5FFFFFF" : "#FFFFFF"));
                // With the gradient, the highlight label is opaque white in both modes.
                highlightText.setTextColor(Color.parseColor("#FFFFFF"));
                // Relies on the container's selected state set earlier in this bind.
                container.setBackground(
                        container.isSelected() ? this.selectedBackground : this.normalBackground
                );
            } else {
                container.setBackground(this.normalBackground);
            }
        }
    }

    @Override
    public void onInitView() {
        super.onInitView();
        container = (FrameLayout) findViewById(SlideDetailResourceIds.tube_episode_item_container);
        numberText = (TextView) findViewById(SlideDetailResourceIds.tube_episode_item_number);
        highlightText = (TextView) findViewById(SlideDetailResourceIds.tube_episode_item_highlight);

        lockAnimView = (LottieAnimationView) findViewById(SlideDetailResourceIds.tube_episode_item_playing);
        lockAnimView.setAnimation(ClearScreenResources.episode_playing_animation);
        // A repeat count of -1 is Lottie's infinite repeat, so the animation loops without end.
        lockAnimView.setRepeatCount(-1);

        normalBackground = new GradientDrawable();
        normalBackground.setColor(Color.parseColor("#1AFFFFFF"));
        normalBackground.setCornerRadius(
                ViewUtils2.dip2px(container.getContext(), 10)
        );
    }

    /**
     * Falls back to the holder's detailInfo when the item has none, so highlight detection still
     * works; with neither, the number is shown.
     */
    public final void updateLabel(EpisodeSelectInfo item) {
        DetailInfo currentDetailInfo = item.getDetailInfo();
        if (currentDetailInfo == null) {
            currentDetailInfo = ((TubeEpisodeChooseModel) holder).detailInfo;
        }
        if (currentDetailInfo != null &&
                TubeEpisodeHelper.isHighlightEpisode(item.getEpisodeNumber(), currentDetailInfo.tubeInfo)) {
            numberText.setVisibility(View.GONE);
            highlightText.setVisibility(View.VISIBLE);
            // The label text is fixed, and no episode number is shown for highlight episodes.
            highlightText.setText("精彩\n片段");
            highlightText.setSelected(item.isSelected());
        } else {
            highlightText.setVisibility(View.GONE);
            numberText.setVisibility(View.VISIBLE);
            numberText.setText(String.valueOf(item.getEpisodeNumber()));
            numberText.setSelected(item.isSelected());
        }
    }
}
