/*
 * Binds one cell of the episode grid. It shows either the episode number or a fixed label for
 * recreation episodes. The cell is marked selected when its episode number equals the playing
 * episode number in the panel's selection param, and the looping Lottie view appears only on a
 * selected, unlocked cell. A show event is sent once per DetailInfo, either from onBind when the
 * cell is already 70% on screen or later from the first-visible callback. The mHasReportLogShow
 * flag on the shared DetailInfo keeps the two paths from reporting twice.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.EpisodeHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.ClearScreenResources;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp.GridSelectionItem;
import com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp.GridSelectionItemState;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.utils.ViewUtils2;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

public class GridItemPresenter extends GridSelectionItem {
    /**
     * Fires when the item layout first becomes visible. If onBind already reported, reportShow
     * returns early on the flag.
     */
    public final ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public final void onFirstVisible(View view) {
            GridItemPresenter.this.reportShow();
        }
    };
    public KSFrameLayout itemLayout;
    public LottieAnimationView lottieView;
    public TextView episodeText;
    public TextView featureText;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        // Assumes the bound model is a GridSelectionItemState; the other model reads in this class
        // make the same cast.
        DetailInfo detailInfo = ((GridSelectionItemState) this.model).detailInfo;
        TubeEpisode tubeEpisode = EpisodeHelper.toTubeEpisode(DetailInfoHelper.getEpisode(detailInfo));
        // Sets the label text, which view is visible and the label's selection before the checks
        // below. In the recreation case episodeText is hidden but still gets its selected state
        // set below.
        updateEpisodeView(tubeEpisode, detailInfo);
        final int i = ((GridSelectionItemState) this.model).panelModel.selectionParam.mPlayingTubeEpisodeNumber;

        boolean z = false;
        // Example: with episode 12 playing, the cell for 12 is selected and the cell for 13 is
        // not.
        if (tubeEpisode.episodeNumber == i) {
            z = true;
        }
        episodeText.setSelected(z);
        itemLayout.setSelected(z);
        // A selected but locked episode still gets the selected styling, but its animation view is
        // hidden.
        if (z && !tubeEpisode.locked) {
            this.lottieView.r();
            this.lottieView.setVisibility(0);
        } else {
            this.lottieView.j();
            this.lottieView.setVisibility(8);
        }
        // Registered on every bind, so the newly bound item can still report through the
        // first-visible path.
        this.itemLayout.setViewVisibleListener(this.visibleListener);
        // Report right away when at least 70% of the item is already on screen
        if (ViewUtils2.isVisibleInPercent(this.itemLayout, 70)) {
            reportShow();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views are looked up once at creation, and onBind and onUnbind use them without null
        // checks.
        this.itemLayout = (KSFrameLayout) findViewById(SlideDetailResourceIds.itemLayoutId);
        this.lottieView = (LottieAnimationView) findViewById(SlideDetailResourceIds.lottieViewId);
        this.episodeText = (TextView) findViewById(SlideDetailResourceIds.episodeTextId);
        this.featureText = (TextView) findViewById(SlideDetailResourceIds.featureTextId);
        // Chooses the animation asset for pad or phone once, at creation.
        this.lottieView.setAnimation(ThemeUtils.isPad() ? ClearScreenResources.padAnim : ClearScreenResources.phoneAnim);
        // A repeat count of -1 makes the animation loop indefinitely.
        this.lottieView.setRepeatCount(-1);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Leaves the cell with no animation showing until the next onBind decides again.
        this.lottieView.j();
        this.lottieView.setVisibility(8);
    }

    public final void reportShow() {
        DetailInfo detailInfo = ((GridSelectionItemState) this.model).detailInfo;
        // Each DetailInfo carries its own flag, so a cell bound again to the same DetailInfo
        // reports nothing.
        if (detailInfo.mHasReportLogShow) {
            return;
        }
        TubeEpisode tubeEpisode = EpisodeHelper.toTubeEpisode(DetailInfoHelper.getEpisode(detailInfo));
        // Set before the event is built, so any later call from either path returns at the guard.
        detailInfo.mHasReportLogShow = true;
        // The setCoverUrl field is "FEED" when the panel sourceType is 1 and
        // "TUBE_SELECT_SERIES_BUTTON" otherwise. Page count is "RE_CREATION" or "MAIN". Kind id is
        // the 1-based position, so position 0 is sent as 1.
        ConanReporter.report(ShowMetaData.obtain(detailInfo).setPageName("TUBE_SELECT_SERIES").setElementName("TUBE_SHOW_PHOTO").setElementParams(ConanRequestParams.create().setSourceId(DetailInfoHelper.getTubeId(detailInfo)).setCoverUrl(((GridSelectionItemState) this.model).panelModel.sourceType == 1 ? "FEED" : "TUBE_SELECT_SERIES_BUTTON").setPageCount(TubeEpisodeHelper.isRecreation(tubeEpisode.episodeNumber, detailInfo.tubeInfo) ? "RE_CREATION" : "MAIN").setQueueIndex(tubeEpisode.episodeNumber).setKindId(((GridSelectionItemState) this.model).position + 1).setDetailInfo(detailInfo).toJsonString()));
    }

    public final void updateEpisodeView(TubeEpisode tubeEpisode, DetailInfo detailInfo) {
        boolean z = false;
        // When detailInfo is null, the cell always falls through to the numbered layout.
        if (detailInfo != null && TubeEpisodeHelper.isRecreation(tubeEpisode.episodeNumber, detailInfo.tubeInfo)) {
            this.episodeText.setVisibility(8);
            this.featureText.setVisibility(0);
            // A fixed two-line label replaces the number for recreation episodes.
            this.featureText.setText("精彩\n片段");
            TextView textView = this.featureText;

            if (((GridSelectionItemState) this.model).panelModel.selectionParam.mPlayingTubeEpisodeNumber == tubeEpisode.episodeNumber) {
                z = true;
            }
            textView.setSelected(z);
            return;
        }
        this.featureText.setVisibility(8);
        this.episodeText.setVisibility(0);
        // The raw episode number is shown as plain text, so episode 7 reads "7".
        this.episodeText.setText(String.valueOf(tubeEpisode.episodeNumber));
        TextView textView2 = this.episodeText;

        if (((GridSelectionItemState) this.model).panelModel.selectionParam.mPlayingTubeEpisodeNumber == tubeEpisode.episodeNumber) {
            z = true;
        }
        textView2.setSelected(z);
    }
}
