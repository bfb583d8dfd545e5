/*
 * Shows a list of dramas (DetailInfo) as cards with a cover, a name and view-count text, and opens
 * the tapped drama's slide page through SlideDetailComponent. On each bind a visibility hook logs
 * a show event, guarded by the mHasReportLogShow flag on the TubeInfo so each TubeInfo object is
 * reported once. Each tap logs a click. Both logs carry a 1-based show index and the drama list
 * id. The caller context supplies the full-page flag that picks the title color.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.drama;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionCallerContext;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

import java.util.List;

public class PanelDramaListAdapter extends RecyclerView.Adapter<PanelDramaListViewHolder> {
    private Activity mActivity;
    private PanelIntroductionCallerContext mCallerContext;
    /**
     * Held by reference. setData swaps it without any notify call, so the caller must trigger the
     * refresh itself.
     */
    private List<DetailInfo> mDetailInfos;

    public PanelDramaListAdapter(List<DetailInfo> list, Activity activity, PanelIntroductionCallerContext panelIntroductionCallerContext) {
        if (PatchProxy.applyVoidThreeRefs(list, activity, panelIntroductionCallerContext, this, PanelDramaListAdapter.class, "1")) {
            return;
        }
        this.mDetailInfos = list;
        this.mActivity = activity;
        this.mCallerContext = panelIntroductionCallerContext;
    }

    /**
     * Reports a tap with show index i + 1, so the first row (i = 0) reports 1. A null detailInfo
     * logs nothing.
     */
    private void logClick(DetailInfo detailInfo, int i) {
        if (PatchProxy.applyVoidObjectInt(PanelDramaListAdapter.class, "6", this, detailInfo, i)) {
            return;
        }
        if (detailInfo == null) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo.tubeInfo).setPageName("TUBE_INTRODUCE_DETAIL").setElementName("TUBE_SHOW_PHOTO").setElementParams(ConanLogExpParam.obtain().setShowIndex(i + 1).setTubeInfo(detailInfo.tubeInfo).setPlayListId(detailInfo.dramaListInfo.dramaListId).build()));
    }

    /**
     * Logs a show at most once per TubeInfo. The flag is set before reporting, and it lives on the
     * model rather than the view, so repeated binds, recycled rows and visibility callbacks for
     * the same drama all return early.
     */
    private void logShow(DetailInfo detailInfo, int i) {
        if (PatchProxy.applyVoidObjectInt(PanelDramaListAdapter.class, "5", this, detailInfo, i)) {
            return;
        }
        if (detailInfo == null) {
            return;
        }
        TubeInfo tubeInfo = detailInfo.tubeInfo;
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        tubeInfo.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(tubeInfo).setPageName("TUBE_INTRODUCE_DETAIL").setElementName("TUBE_SHOW_PHOTO").setElementParams(ConanLogExpParam.obtain().setShowIndex(i + 1).setTubeInfo(detailInfo.tubeInfo).setPlayListId(detailInfo.dramaListInfo.dramaListId).build()));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        Object result = PatchProxy.apply(this, PanelDramaListAdapter.class, "4");
        // PatchProxyResult.class is the sentinel for "no substitute result", in which case the
        // list size is used.
        return result != PatchProxyResult.class ? ((Number) result).intValue() : this.mDetailInfos.size();
    }

    /**
     * Does not notify the RecyclerView; rows keep showing the old data until the caller notifies.
     */
    public void setData(List<DetailInfo> list) {
        this.mDetailInfos = list;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(@NonNull PanelDramaListViewHolder panelDramaListViewHolder, @SuppressLint({"RecyclerView"}) int i) {
        if (PatchProxy.applyVoidObjectInt(PanelDramaListAdapter.class, "3", this, panelDramaListViewHolder, i)) {
            return;
        }
        DetailInfo detailInfo = this.mDetailInfos.get(i);
        TubeInfo tubeInfo = detailInfo.tubeInfo;
        // Rows whose tubeInfo is null show the placeholder with empty texts and no click or
        // visibility listener.
        if (tubeInfo != null) {
            ((RequestBuilder) Glide.with(panelDramaListViewHolder.itemView.getContext()).load(tubeInfo.coverUrl).placeholder(ContextCompat.getDrawable(panelDramaListViewHolder.itemView.getContext(), R.drawable.tube_placeholder))).into(panelDramaListViewHolder.mCover);
            panelDramaListViewHolder.mTubeName.setText(tubeInfo.name);
            // A full page gets nearly opaque white text (ARGB with alpha E5), a half page dark
            // grey.
            panelDramaListViewHolder.mTubeName.setTextColor(Color.parseColor(this.mCallerContext.mTubePanelParam.mIsFullPage ? "#E5FFFFFF" : "#222222"));
            panelDramaListViewHolder.mEpisodes.setText(tubeInfo.viewCountDesc);
            // DuplicatedClickListener wraps the handler.
            panelDramaListViewHolder.itemView.setOnClickListener(new DuplicatedClickListener(view -> {
                // The lambda captures detailInfo and the bind position i, so the click log uses
                // the index from the bind that installed it.
                SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
                TubeEpisode tubeEpisode = DetailInfoHelper.getTubeEpisode(detailInfo);
                // open at the exciting episode if the photo is one, otherwise at the tube's episode
                slideDetailComponent.openTubeSlidePage(mActivity, SlideHomeParam.obtain().setClickSource(ClickSource.DRAMA_LIST_DETAIL_PAGE).setLoadMorePositionLimit(tubeInfo).setFirstShowEpisodeNum(TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo), tubeInfo) ? DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo) : tubeEpisode.episodeNumber).setExcitingClipsList(tubeInfo.excitingClipsList).setTubeId(tubeInfo.tubeId));
                logClick(detailInfo, i);
            }));
            // The show-visibility hook is installed on every bind, so a row is reported when it
            // scrolls into view.
            panelDramaListViewHolder.mRoot.setViewVisibleListener(visibleView -> logShow(detailInfo, i));
            // A row already on screen at bind time is logged immediately. If the listener fires as
            // well, logShow's flag stops a second report.
            if (panelDramaListViewHolder.mRoot.checkViewVisible()) {
                logShow(detailInfo, i);
            }
        } else {
            // Every field is reset because the holder may have been recycled from a row that had a
            // tubeInfo. Without this, its cover, texts, click handler and visibility hook would
            // remain.
            panelDramaListViewHolder.mCover.setImageDrawable(ContextCompat.getDrawable(panelDramaListViewHolder.itemView.getContext(), R.drawable.tube_placeholder));
            panelDramaListViewHolder.mTubeName.setText("");
            panelDramaListViewHolder.mEpisodes.setText("");
            panelDramaListViewHolder.itemView.setOnClickListener(null);
            panelDramaListViewHolder.mRoot.setViewVisibleListener(null);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    @NonNull
    public PanelDramaListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Object result = PatchProxy.applyObjectInt(PanelDramaListAdapter.class, "2", this, viewGroup, i);
        if (result != PatchProxyResult.class) {
            return (PanelDramaListViewHolder) result;
        }
        // There is a single view type, so the viewType argument is ignored.
        return new PanelDramaListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.panel_drama_list_item, viewGroup, false));
    }
}
