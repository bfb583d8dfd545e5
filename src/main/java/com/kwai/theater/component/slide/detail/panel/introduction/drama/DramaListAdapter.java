/*
 * Shows the tubes of a drama list as cards in a RecyclerView. Each bound item loads its cover
 * through Glide, sets its name and view count, opens the detail page on click and logs show and
 * click events. Show logging is deduplicated by a flag stored on the TubeInfo itself, so a tube is
 * logged once however often it is rebound or becomes visible, while clicks are logged each time.
 * The list reference can be swapped through setDramaList, and the shared IntroductionView supplies
 * the full-page flag used for text color.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.drama;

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
import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionView;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;

import java.util.List;

public class DramaListAdapter extends RecyclerView.Adapter<DramaListViewHolder> {
    /**
     * Replaced wholesale by setDramaList. getItemCount and onBindViewHolder read whatever list is
     * current.
     */
    public List<DetailInfo> dramaList;
    public final Activity activity;
    /**
     * Holds the shared IntroductionView; only its panelParam full-page flag is read here.
     */
    public final IntroductionView presenter;

    public DramaListAdapter(List<DetailInfo> dramaList, Activity activity, IntroductionView presenter) {
        this.dramaList = dramaList;
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    @NonNull
    public DramaListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(SlideDetailLayouts.item_drama_list, parent, false);
        return new DramaListViewHolder(view);
    }

    /**
     * Called by the container's visibility listener with the position captured at bind time.
     */
    private void onItemVisible(DetailInfo info, int position, View v) {
        reportShow(info, position);
    }

    private void onItemClick(DetailInfo info, TubeInfo tubeInfo,
                             DramaListViewHolder holder, int pos, View v) {
        DetailPanelApi detailPanelApi = ComponentManager.getComponent(DetailPanelApi.class);
        // currentEpisode is used only as the fallback start episode.
        TubeEpisode currentEpisode = DetailInfoHelper.getEpisode(info);
        // The first episode shown is the item's own episode number when TubeEpisodeHelper accepts
        // it for this tube, otherwise the number of the item's current episode. For example, an
        // item carrying a valid episode 5 opens at 5. The click is reported after the page is
        // requested.
        detailPanelApi.openDetailPage(activity, SlideHomeParam.obtain()
                .setClickSource(ClickSource.DRAMA_LIST_DETAIL_PAGE)
                .setLoadMorePositionLimit(tubeInfo)
                .setFirstShowEpisodeNum(
                        TubeEpisodeHelper.isValidEpisodeNum(DetailInfoHelper.getEpisodeNum(info),
                                tubeInfo) ? DetailInfoHelper.getEpisodeNum(info) : currentEpisode.episodeNumber)
                .setExcitingClipsList(tubeInfo.excitingClipsList)
                .setTubeId(tubeInfo.tubeId));
        reportClick(info, pos);
    }

    @Override
    public int getItemCount() {
        return dramaList.size();
    }

    /**
     * Logs every click with kindId as a one-based position, so the first card (pos 0) is sent as
     * 1. The drama list id goes into the start-time field.
     */
    public final void reportClick(DetailInfo info, int pos) {
        if (info == null) {
            return;
        }
        ConanReporter.logClick(ClickMetaData.obtain(info.tubeInfo)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanRequestParams.create()
                        .setKindId(pos + 1)
                        .setTubeInfo(info.tubeInfo)
                        .setStartTime(info.dramaListInfo.dramaListId)
                        .toJsonString()));   //合集id（仅在相关合集中填写此字段）
    }

    public final void reportShow(DetailInfo info, int pos) {
        if (info == null) {
            return;
        }

        // The flag lives on the TubeInfo model, so the first call for a tube sets it and later
        // calls from rebinds or visibility changes return early.
        TubeInfo tubeInfo = info.tubeInfo;
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        tubeInfo.mHasReportLogShow = true;

        // Uses the same element name and parameters as reportClick, so show and click events for a
        // card line up.
        ConanReporter.logShow(ShowMetaData.obtain(tubeInfo)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanRequestParams.create()
                        .setKindId(pos + 1)
                        .setTubeInfo(info.tubeInfo)
                        .setStartTime(info.dramaListInfo.dramaListId)
                        .toJsonString()));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull DramaListViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Items whose tubeInfo is null show the placeholder with empty texts and no click or
        // visibility listener.
        DetailInfo detailInfo = dramaList.get(position);
        TubeInfo tubeInfo = detailInfo.tubeInfo;
        if (tubeInfo != null) {
            Glide.with(holder.itemView.getContext()).load(tubeInfo.coverUrl)
                    .placeholder(ContextCompat.getDrawable(holder.itemView.getContext(),
                            DetailDrawables.drama_cover_placeholder))
                    .into(holder.coverView);

            holder.nameView.setText(tubeInfo.name);
            // Light text is used on the full page and dark text on the half panel, chosen by the
            // same full-page flag the fragment uses.
            holder.nameView.setTextColor(Color.parseColor(presenter.panelParam.mIsFullPage ? "#E5FFFFFF" : "#222222"));
            holder.viewCountView.setText(tubeInfo.viewCountDesc);
            // Both listeners capture the position at bind time, and it is reported one-based.
            holder.itemView.setOnClickListener(new SafeClickListener((v) -> onItemClick(detailInfo, tubeInfo, holder, position, v)));
            //记录曝光
            holder.container.setViewVisibleListener((view ) -> onItemVisible(detailInfo, position, view));
            // Covers items that are already visible when bound. If the listener also fires later,
            // the flag in reportShow stops a second log.
            if (holder.container.isViewVisible()) {
                reportShow(detailInfo, position);
            }
        } else {
            holder.coverView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(),
                    DetailDrawables.drama_cover_placeholder));
            holder.nameView.setText("");
            holder.viewCountView.setText("");
            // Clearing both listeners keeps a recycled holder from acting for the tube it showed
            // before.
            holder.itemView.setOnClickListener(null);
            holder.container.setViewVisibleListener(null);
        }
    }


    /**
     * Only the reference changes. The presenter sets the adapter on the RecyclerView again after
     * calling this, so rows bind from the new list.
     */
    public void setDramaList(List<DetailInfo> dramaList) {
        this.dramaList = dramaList;
    }
}
