/*
 * Shows a list of tubes as RecyclerView rows, each with a cover, view count, name, first tag and
 * episode count, and turns a tap on a row into opening a detail page for that tube.
 * onBindViewHolder fills each row, sets its click to openSlideHome and attaches a
 * TubeVisibleListener; it also checks whether the row is visible right away, so reportShow can run
 * from either path. openSlideHome opens the page through DetailPanelApi, dismisses the popup
 * dialog if there is one, then logs a click. reportShow marks the TubeInfo itself, so each
 * TubeInfo object logs at most one show event, however often it is rebound.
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
import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.framework.popup.PopupBuilder;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class RelatedActorAdapter extends RecyclerView.Adapter<RelatedActorAdapter.ActorViewHolder> {
    /**
     * Backing list; when it is null getItemCount returns 0, and null entries are skipped during
     * binding.
     */
    public final List<TubeInfo> tubeInfoList;
    /**
     * Popup whose dialog is dismissed once a row has been tapped; a null builder or dialog skips
     * the dismiss.
     */
    public final PopupBuilder dialogController;
    /**
     * Sent as the version in the page params of every click and show log.
     */
    public final String pageId;
    /**
     * Its actorId and name go into every log as seriesId and feedId, so it must be non-null by the
     * time any row is logged.
     */
    public final ActorProfileInfo actorProfile;
    /**
     * When null, a tap skips opening the detail page but still dismisses the dialog and logs the
     * click.
     */
    public final Activity activity;

    public RelatedActorAdapter(List<TubeInfo> tubeInfoList1, Activity activity1, PopupBuilder dialogController1, String str, ActorProfileInfo actorProfileInfo) {
        tubeInfoList = tubeInfoList1;
        activity = activity1;
        dialogController = dialogController1;
        pageId = str;
        actorProfile = actorProfileInfo;
    }

    /**
     * Static bridge that TubeVisibleListener uses to reach reportShow on the outer adapter.
     */
    public static void onItemVisible(RelatedActorAdapter adapter, TubeInfo tubeInfo, int i) {
        adapter.reportShow(tubeInfo, i);
    }

    @Override
    public int getItemCount() {
        List<TubeInfo> list = tubeInfoList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Returns a one-entry list holding only the tapped tube's id and total episode count, so the
     * opened page's load-more list starts with that tube alone.
     */
    public final List<LoadMoreTubeInfo> buildLoadMoreTubeList(TubeInfo tubeInfo) {
        List<LoadMoreTubeInfo> arrayList = new ArrayList<>();
        arrayList.add(new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount));
        return arrayList;
    }

    /**
     * The ad parameters take their callback and biz context from the episode that
     * TubeEpisodeHelper.getEpisode picks out of the tube.
     */
    private void openSlideHome(final TubeInfo tubeInfo, final int i, View view) {
        DetailPanelApi detailPanelApi = ComponentManager.getComponent(DetailPanelApi.class);
        if (activity != null) {
            detailPanelApi.openDetailPage(activity, SlideHomeParam.obtain()
                    .setClickSource(ClickSource.RELATED_ACTOR_PANEL)
                    .setLoadMorePositionLimit(tubeInfo)
                    .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum)
                    .setTubeId(tubeInfo.tubeId)
                    .setLoadMoreTubeList(buildLoadMoreTubeList(tubeInfo))
                    .setExcitingClipsList(tubeInfo.excitingClipsList)
                    .setSlideAdParam(SlideAdParam.obtain()
                            .setCallbackParam(AdInfoHelper.getCallbackParam(TubeEpisodeHelper.getEpisode(tubeInfo)))
                            .setBizContext(AdInfoHelper.getBizContext(TubeEpisodeHelper.getEpisode(tubeInfo)))));
        }
        // Runs whether or not the page was opened.
        if (dialogController != null && dialogController.getDialog() != null) {
            dialogController.getDialog().dismiss(4);
        }
        // The click is logged after the open attempt and the dismiss, on every tap.
        reportClick(tubeInfo, i);

    }

    /**
     * The position is sent as kindId plus one, so the first row (i = 0) logs as 1.
     */
    public final void reportClick(TubeInfo tubeInfo, int i) {
        ConanReporter.logClick(ClickMetaData.obtain(tubeInfo)
                .setPageName("TUBE_RELATED_ACTOR")
                .setPageParams(ConanRequestParams.create()
                        .setVersion(pageId)
                        .toJsonString())
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanRequestParams.create()
                        .setTubeInfo(tubeInfo)
                        .setKindId(i + 1)
                        .setSeriesId(actorProfile.actorId)
                        .setFeedId(actorProfile.name)
                        .toJsonString()));
    }

    public final void reportShow(TubeInfo tubeInfo, int i) {
        // The flag is set before logging and is stored on the shared TubeInfo, which blocks a
        // second show log from the bind-time check or from the listener.
        if (!tubeInfo.mHasReportLogShow) {
            tubeInfo.mHasReportLogShow = true;
            ConanReporter.logShow(ShowMetaData.obtain(tubeInfo)
                    .setPageName("TUBE_RELATED_ACTOR")
                    .setPageParams(ConanRequestParams.create()
                            .setVersion(pageId)
                            .toJsonString())
                    .setElementName("TUBE_SHOW_PHOTO")
                    .setElementParams(ConanRequestParams.create()
                            .setTubeInfo(tubeInfo)
                            .setKindId(i + 1)
                            .setSeriesId(actorProfile.actorId)
                            .setFeedId(actorProfile.name)
                            .toJsonString()));
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull ActorViewHolder actorViewHolder, @SuppressLint("RecyclerView") int i) {
        // Indexed directly: this runs only when getItemCount is above zero, which means the list
        // is non-null.
        TubeInfo tubeInfo = tubeInfoList.get(i);
        if (tubeInfo != null) {
            Glide.with(actorViewHolder.itemView.getContext())
                    .load(tubeInfo.coverUrl)
                    .into(actorViewHolder.coverView);
            actorViewHolder.viewCountView.setText(tubeInfo.viewCountDesc);
            actorViewHolder.nameView.setText(tubeInfo.name);
            // The first tag is shown; an empty or null tagList clears the tag text.
            if (tubeInfo.tagList != null && !tubeInfo.tagList.isEmpty()) {
                actorViewHolder.tagView.setText(tubeInfo.tagList.get(0));
            } else {
                actorViewHolder.tagView.setText("");
            }
            // Appends a fixed suffix to the raw count, so 30 episodes shows as "30集".
            actorViewHolder.episodeCountView.setText(tubeInfo.totalEpisodeCount + "集");
            // The lambda captures this bind's tube and position; a recycled holder gets a new
            // listener on its next bind.
            actorViewHolder.itemLayout.setOnClickListener(new SafeClickListener(view -> openSlideHome(tubeInfo, i, view)));
            // Replaces any listener left from an earlier bind of this holder, so visibility
            // reports the current tube.
            actorViewHolder.itemLayout.setViewVisibleListener(new TubeVisibleListener(tubeInfo, i));
            // Covers rows that are already on screen when bound; the flag in reportShow keeps this
            // from logging twice alongside onFirstVisible.
            if (actorViewHolder.itemLayout.isViewVisible()) {
                reportShow(tubeInfo, i);
            }
        }
    }

    @Override
    @NonNull
    public ActorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate;
        // The theme is read only when a holder is created, so holders made before a theme change
        // keep their old layout.
        if (ThemeUtils.isNightMode()) {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(SlideDetailLayouts.relatedActorTubeItemNight, viewGroup, false);
        } else {
            inflate = LayoutInflater.from(viewGroup.getContext()).inflate(SlideDetailLayouts.relatedActorTubeItem, viewGroup, false);
        }
        return new ActorViewHolder(inflate);
    }

    public static class ActorViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView viewCountView;
        public TextView nameView;
        public TextView tagView;
        public TextView episodeCountView;
        public KSLinearLayout itemLayout;
        public KSRelativeLayout coverContainer;

        public ActorViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(SlideDetailResourceIds.tubeItemRoot);
            KSRelativeLayout kSRelativeLayout = view.findViewById(SlideDetailResourceIds.tubeCoverContainer);
            coverContainer = kSRelativeLayout;
            // Rounds the cover container's corners by 12dp, converted to pixels for the current
            // screen density.
            kSRelativeLayout.setRadius((float) ViewUtils2.dip2px(coverContainer.getContext(), 12.0f));
            coverView = view.findViewById(SlideDetailResourceIds.tubeCover);
            viewCountView = view.findViewById(SlideDetailResourceIds.tubeViewCount);
            nameView = view.findViewById(SlideDetailResourceIds.tubeName);
            tagView = view.findViewById(SlideDetailResourceIds.tubeTag);
            episodeCountView = view.findViewById(SlideDetailResourceIds.tubeEpisodeCount);
        }
    }

    /**
     * Connects one row's first appearance on screen to a show log for the tube and position
     * captured at bind time.
     */
    public class TubeVisibleListener implements ViewVisibleListener {
        public final TubeInfo tubeInfo;

        public final int position;

        public TubeVisibleListener(TubeInfo tubeInfo1, int i) {
            tubeInfo = tubeInfo1;
            position = i;
        }

        /**
         * Forwards to reportShow through the outer adapter; repeats are stopped there by the flag
         * on the tube.
         */
        @Override
        public void onFirstVisible(View view) {
            onItemVisible(RelatedActorAdapter.this, tubeInfo, position);
        }
    }
}
