/*
 * Shows an actor's related series as a RecyclerView list of cards and reports analytics for them.
 * Binding a card loads its cover through Glide and fills its text from a TubeInfo. Clicking a card
 * opens the slide home screen for that series through the DetailComponent, closes the hosting
 * popup and reports a click. Show events arrive by two paths, a visibility check during binding
 * and a first-visible callback, and both go through reportShowEvent, whose per-TubeInfo flag
 * limits each series to one show report. Every report carries the page source and the actor's id
 * and name given to the constructor.
 */
package com.kwai.theater.component.slide.detail.detail.photo.actor.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwai.theater.component.api.detail.DetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.slide.detail.SlideDetailIds;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.TubeHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.framework.popup.DialogRequest;
import com.kwai.theater.utility.ScreenUtils;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.ArrayList;
import java.util.List;

public class ActorRelatedAdapter extends RecyclerView.Adapter<ActorRelatedAdapter.ItemViewHolder> {

    /**
     * Backing list, kept by reference rather than copied; it may be null, and the adapter then
     * shows no items.
     */
    public final List<TubeInfo> tubeInfos;
    public final Activity activity;
    /**
     * Optional; when it or its popup controller is null, a click skips closing the popup.
     */
    public final DialogRequest popupManager;
    public final String pageSource;
    public final ActorProfileInfo actorInfo;

    public ActorRelatedAdapter(List<TubeInfo> tubeArray, Activity activity, DialogRequest popupManager, String pageSource, ActorProfileInfo actorInfo) {
        this.tubeInfos = tubeArray;
        this.activity = activity;
        this.popupManager = popupManager;
        this.pageSource = pageSource;
        this.actorInfo = actorInfo;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no position is ever bound and tubeInfos.get below is
        // never reached.
        return tubeInfos != null ? tubeInfos.size() : 0;
    }

    /**
     * Wraps the clicked series, with its id and total episode count, as the single entry of a new
     * list.
     */
    public final List<LoadMoreTubeInfo> buildLoadMoreTubeList(TubeInfo tubeInfo) {
        List<LoadMoreTubeInfo> loadMoreTubeList = new ArrayList<>();
        loadMoreTubeList.add(new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount));
        return loadMoreTubeList;
    }

    /**
     * The position is sent one-based, so adapter position 0 is reported as 1; actorInfo must be
     * non-null whenever a card is clicked, because its id and name are read here.
     */
    public final void reportClickEvent(TubeInfo tubeInfo, int position) {
        ConanReporter.reportClick(ClickMetaData.obtain(tubeInfo)
                .setPageName("TUBE_RELATED_ACTOR")
                .setPageParams(ConanParams.create()
                        .setPageSource(pageSource)
                        .toJsonString())
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanParams.create()
                        .fromTubeInfo(tubeInfo)
                        .setHeight(position + 1)
                        .setActorId(actorInfo.actorId)
                        .setActorName(actorInfo.name)
                        .toJsonString()));
    }

    public final void reportShowEvent(TubeInfo tubeInfo, int position) {
        // The flag lives on the TubeInfo itself, so it survives rebinding and scrolling. If
        // binding reports a card that is already visible, a later onFirstVisible for the same item
        // returns here without a second report.
        if (tubeInfo.mHasReportLogShow) return;
        tubeInfo.mHasReportLogShow = true;
        ConanReporter.reportShow(ShowMetaData.obtain(tubeInfo)
                .setPageName("TUBE_RELATED_ACTOR")
                .setPageParams(ConanParams.create()
                        .setPageSource(pageSource)
                        .toJsonString())
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanParams.create()
                        .fromTubeInfo(tubeInfo)
                        .setHeight(position + 1)
                        .setActorId(actorInfo.actorId)
                        .setActorName(actorInfo.name)
                        .toJsonString()));
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(SlideDetailLayouts.actorTubeItem, parent, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ActorRelatedAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TubeInfo tubeInfo = tubeInfos.get(position);
        if (tubeInfo == null) return;
        Glide.with(holder.itemView.getContext())
                .load(tubeInfo.coverUrl)
                .into(holder.coverView);
        holder.viewCountText.setText(tubeInfo.viewCountDesc);
        holder.nameText.setText(tubeInfo.name);
        // Shows the first tag, or an empty tag when tagList is null or empty.
        holder.tagText.setText(tubeInfo.tagList != null && !tubeInfo.tagList.isEmpty() ? tubeInfo.tagList.get(0) : "");
        // Appends a fixed suffix to the episode count, so a count of 24 shows as 24 followed by
        // that suffix.
        holder.episodeCountText.setText(tubeInfo.totalEpisodeCount + "集");

        // The tubeInfo and position used on click are captured when the card is bound.
        holder.root.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                DetailComponent detailComponent = ComponentManager.get(DetailComponent.class);
                // Navigation is skipped when no DetailComponent is registered or activity is null,
                // but the popup close and click report below still run.
                if (detailComponent != null && activity != null) {
                    detailComponent.openSlideHome(activity, SlideHomeParam
                            .obtain()
                            .setClickSource(ClickSource.RELATED_ACTOR_PANEL)
                            .setLoadMorePositionLimit(tubeInfo.getMaxExpectUnlockCount())
                            .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum)
                            .setTubeId(tubeInfo.tubeId)
                            .setLoadMoreTubeList(buildLoadMoreTubeList(tubeInfo))
                            .setExcitingClipsList(tubeInfo.excitingClipsList)
                            .setSlideAdParam(SlideAdParam
                                    .obtain()
                                    .setCallbackParam(AdInfoHelper.getCallbackParam(TubeHelper.getAdInfo(tubeInfo)))
                                    .setBizContext(AdInfoHelper.getBizContext(TubeHelper.getAdInfo(tubeInfo))))
                    );
                }
                // Runs whether or not navigation happened above.
                if (popupManager != null && popupManager.getPopupController() != null) {
                    popupManager.getPopupController().close(4);
                }
                reportClickEvent(tubeInfo, position);
            }
        });
        // Registering the listener covers a card that becomes visible later. The check below
        // covers a card that is already on screen when it is bound; reportShowEvent's flag keeps
        // the two paths from reporting twice.
        holder.root.setViewVisibleListener(new ItemVisibleListener(tubeInfo, position));
        if (holder.root.isViewVisible()) {
            reportShowEvent(tubeInfo, position);
        }
    }

    /**
     * Keeps the bind-time TubeInfo and position so the first-visible callback reports the same
     * item and rank that a click on the card would.
     */
    public class ItemVisibleListener implements ViewVisibleListener {
        public final TubeInfo tubeInfo;
        public final int position;

        public ItemVisibleListener(TubeInfo tubeInfo1, int index) {
            tubeInfo = tubeInfo1;
            position = index;
        }

        @Override
        public void onFirstVisible(View view) {
            reportShowEvent(tubeInfo, position);
        }
    }

    /**
     * Looks up the child views once per holder, so onBindViewHolder only sets their content and
     * listeners.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public KSLinearLayout root;
        public KSRelativeLayout coverContainer;
        public ImageView coverView;
        public TextView viewCountText;
        public TextView nameText;
        public TextView tagText;
        public TextView episodeCountText;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(SlideDetailIds.actorTubeRoot);
            coverContainer = itemView.findViewById(SlideDetailIds.actorTubeCoverContainer);
            // Rounds the cover container's corners to 12dp, converted to pixels for the screen
            // density, once per holder rather than on every bind.
            coverContainer.setRadius(ScreenUtils.dpToPx(coverContainer.getContext(), 12.0f));
            coverView = itemView.findViewById(SlideDetailIds.actorTubeCover);
            viewCountText = itemView.findViewById(SlideDetailIds.actorTubeViewCount);
            nameText = itemView.findViewById(SlideDetailIds.actorTubeName);
            tagText = itemView.findViewById(SlideDetailIds.actorTubeTag);
            episodeCountText = itemView.findViewById(SlideDetailIds.actorTubeEpisodeCount);
        }
    }
}
