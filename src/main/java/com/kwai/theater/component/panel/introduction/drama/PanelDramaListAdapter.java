/*
 * Binds a list of CtAdTemplate items into cards showing a cover, a name and a view-count text.
 * Clicking a card opens the tube slide page, and the adapter reports click events and one-time
 * show events through ConanLogReporter. The presenter builds it with the list from a network reply
 * and may later swap that list with setData; the list is held by reference, not copied. Each bind
 * installs new click and visibility listeners that capture the item and its position at bind time.
 * Show reports are deduplicated by a flag stored on the TubeInfo itself, so the dedup survives
 * rebinds.
 */
package com.kwai.theater.component.panel.introduction.drama;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionCallerContext;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.List;

public class PanelDramaListAdapter extends RecyclerView.Adapter<PanelDramaListViewHolder> {
    /**
     * Items shown by the adapter. setData replaces the whole list, and the adapter never mutates
     * it.
     */
    private List<CtAdTemplate> mCtAdTemplates;
    /**
     * Activity passed to openTubeSlidePage when a card is clicked.
     */
    private final Activity mActivity;
    /**
     * Supplies mTubePanelParam, whose mIsFullPage flag picks the title colour.
     */
    private final PanelIntroductionCallerContext mCallerContext;

    /**
     * Reports a click on the card at the given adapter position. The show index is one-based, so
     * position 0 is logged as 1, and a null template is ignored.
     */
    private void logClick(CtAdTemplate ctAdTemplate, int position) {
        if (ctAdTemplate == null) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(ctAdTemplate.tubeInfo)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(
                        ConanLogExpParam.obtain()
                                .setShowIndex(position + 1)
                                .setTubeInfo(ctAdTemplate.tubeInfo)
                                .setPlayListId(ctAdTemplate.dramaListInfo.dramaListId)
                                .build()));
    }

    // Reports the show event only once per tube
    private void logShow(CtAdTemplate drawItemDetail, int position) {
        if (drawItemDetail == null) {
            return;
        }
        TubeInfo tubeInfo = drawItemDetail.tubeInfo;
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        // The flag is set before the report is sent. If both checkViewVisible and onFirstVisible
        // call this during the same bind, the second call returns early.
        tubeInfo.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(tubeInfo)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(
                        ConanLogExpParam.obtain().setShowIndex(position + 1).setTubeInfo(drawItemDetail.tubeInfo)
                                .setPlayListId(drawItemDetail.dramaListInfo.dramaListId).build()));
    }

    public PanelDramaListAdapter(List<CtAdTemplate> ctAdTemplate, Activity activity,
                                 PanelIntroductionCallerContext callerContext) {
        this.mCtAdTemplates = ctAdTemplate;
        this.mActivity = activity;
        this.mCallerContext = callerContext;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the current list, so it follows whatever setData last
        // stored.
        return this.mCtAdTemplates.size();
    }

    /**
     * This only replaces the reference and makes no notify call. The caller must refresh the
     * RecyclerView, which the presenter does by calling setAdapter right after.
     */
    public void setData(List<CtAdTemplate> template) {
        this.mCtAdTemplates = template;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull PanelDramaListViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Items with a null tubeInfo show the placeholder with empty texts and no click or
        // visibility listener.
        final CtAdTemplate item = this.mCtAdTemplates.get(position);
        final TubeInfo tubeInfo = item.tubeInfo;
        if (tubeInfo != null) {
            ((RequestBuilder) Glide.with(holder.itemView.getContext())
                    .load(tubeInfo.coverUrl)
                    .placeholder(ContextCompat.getDrawable(holder.itemView.getContext(),
                            R.drawable.tube_placeholder)))
                    .into(holder.mCover);
            holder.mTubeName.setText(tubeInfo.name);
            // Text is light with E5 alpha on the full-page panel and dark grey otherwise.
            holder.mTubeName.setTextColor(
                    Color.parseColor(this.mCallerContext.mTubePanelParam.mIsFullPage ? "#E5FFFFFF"
                            : "#222222"));
            // The view-count description fills the episodes text view.
            holder.mEpisodes.setText(tubeInfo.viewCountDesc);
            // The listener captures this bind's item and position, so a click logs the position
            // the card had when it was bound.
            holder.itemView.setOnClickListener(new DuplicatedClickFilter() {
                @Override
                public void doClick(View view) {
                    CtTubeComponents tubeComponents = ComponentsManager.get(CtTubeComponents.class);
                    // When the tube component is not registered, no page opens, but the click is
                    // still logged below.
                    if (tubeComponents != null) {
                        TubeEpisode episode = CtAdTemplateHelper.getTubeEpisode(item);
                        // The page opens at the photo's own episode number when TubeInfoHelper
                        // counts it as an exciting episode for this tube, and otherwise at
                        // getTubeEpisode's number. For example, if photo episode 12 counts as
                        // exciting it opens at 12; if not and getTubeEpisode gives 1, it opens at
                        // 1. Load-more is capped at the tube's max expected unlock count.
                        tubeComponents.openTubeSlidePage(PanelDramaListAdapter.this.mActivity,
                                SlideHomeParam.obtain()
                                        .setClickSource(ClickSource.DRAMA_LIST_DETAIL_PAGE)
                                        .setLoadMorePositionLimit(tubeInfo.getMaxExpectUnlockCount())
                                        .setFirstShowEpisodeNum(
                                                TubeInfoHelper.isExcitingEpisode(
                                                        CtAdTemplateHelper.getPhotoInfoEpisodeNumber(item),
                                                        tubeInfo) ? CtAdTemplateHelper
                                                        .getPhotoInfoEpisodeNumber(item) :
                                                        episode.episodeNumber)
                                        .setExcitingClipsList(tubeInfo.excitingClipsList)
                                        .setTubeId(tubeInfo.tubeId));
                    }
                    PanelDramaListAdapter.this.logClick(item, position);
                }
            });
            // The visibility listener is installed on every bind, so show events are reported
            // when the card is scrolled into view.
            holder.mRoot.setViewVisibleListener(new ViewVisibleListener() {
                @Override
                public void onFirstVisible(View view) {
                    PanelDramaListAdapter.this.logShow(item, position);
                }
            });
            // Reports at once when the card is already visible at bind time. The flag in logShow
            // stops a second report if onFirstVisible also fires.
            if (holder.mRoot.checkViewVisible()) {
                PanelDramaListAdapter.this.logShow(item, position);
            }
        } else {
            // Holders are recycled, so the placeholder branch must clear what an earlier bind set.
            // Otherwise a reused holder would keep the previous tube's texts and click target.
            holder.mCover.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(),
                    R.drawable.tube_placeholder));
            holder.mTubeName.setText("");
            holder.mEpisodes.setText("");
            holder.itemView.setOnClickListener(null);
            holder.mRoot.setViewVisibleListener(null);
        }
    }

    @Override
    @NonNull
    public PanelDramaListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.panel_drama_list_item, parent, false);
        return new PanelDramaListViewHolder(view);
    }
}
