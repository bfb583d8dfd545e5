/*
 * Binds a list of tubes into cover cards for a related-actor panel and reports clicks and first
 * appearances of each card. onBindViewHolder fills the views and attaches a click handler that
 * opens the tube's slide page, dismisses the panel dialog held by the builder, and then logs the
 * click. Show logging has two triggers: an immediate check at bind time and a first-visible
 * listener. Both go through logShow, whose flag on the TubeInfo object keeps each tube to one show
 * event. Both log kinds carry the panel source and the actor's id and name.
 */
package com.kwai.theater.component.slide.detail.photo.actor.item;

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
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.ArrayList;
import java.util.List;

public class ActorsItemAdapter extends RecyclerView.Adapter<ActorsItemAdapter.ActorsItemViewHolder> {

    /**
     * Held by reference, not copied; getItemCount treats a null list as zero items.
     */
    private final List<TubeInfo> mTubeInfos;
    /**
     * May be null; a click dismisses its dialog only when both the builder and its dialog exist.
     */
    private final KwaiDialogBuilder mBuilder;
    private final Activity mActivity;
    /**
     * Sent as the page-level source in every click and show event.
     */
    private final String mSource;
    /**
     * Its actorId and name go into the element params of every click and show event, so it must be
     * set whenever a tube can be clicked or shown.
     */
    private final ActorProfileInfo mActorProfileInfo;

    public ActorsItemAdapter(List<TubeInfo> tubeInfos, Activity activity, KwaiDialogBuilder builder, String source, ActorProfileInfo actorProfileInfo) {
        this.mTubeInfos = tubeInfos;
        this.mActivity = activity;
        this.mBuilder = builder;
        this.mSource = source;
        this.mActorProfileInfo = actorProfileInfo;
    }

    @NonNull
    @Override
    public ActorsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params resolve.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.actors_panel_tube_item, parent,false);
        return new ActorsItemViewHolder(inflate);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ActorsItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Null entries are skipped and leave an empty item. A tube without tags leaves the tag
        // label empty.
        final TubeInfo tubeInfo = mTubeInfos.get(position);
        if (tubeInfo != null) {
            // Glide is bound to the item's context, so the load follows that context's lifecycle.
            Glide.with(holder.itemView.getContext())
                    .load(tubeInfo.coverUrl)
                    .into(holder.mCover);

            holder.mPlayCount.setText(tubeInfo.viewCountDesc);
            holder.mTubeName.setText(tubeInfo.name);
            // Only the first tag is shown; for tags ["a", "b"] the label reads "a".
            holder.mTubeTag.setText(tubeInfo.tagList != null && !tubeInfo.tagList.isEmpty() ? tubeInfo.tagList.get(0) : "");
            // The total episode count is followed by a fixed suffix, so 24 episodes shows "24"
            // plus that suffix.
            holder.mEpisodes.setText(tubeInfo.totalEpisodeCount + "集");

            // A new handler is built on every bind and captures this tubeInfo and position, so a
            // recycled holder always acts on its latest item.
            holder.mRoot.setOnClickListener(new DuplicatedClickFilter() {
                @Override
                public void doClick(View v) {
                    CtTubeComponents ctTubeComponents = ComponentsManager.get(CtTubeComponents.class);
                    if(ctTubeComponents != null && mActivity != null) {
                        // The new page starts at the user's watched episode, gets a load-more list
                        // holding only this tube, and carries ad callback and context taken from
                        // the tube's ad. It opens only when the component is registered and the
                        // activity is non-null.
                        ctTubeComponents.openTubeSlidePage(mActivity, SlideHomeParam.obtain()
                                .setClickSource(ClickSource.RELATED_ACTOR_PANEL)
                                .setLoadMorePositionLimit(tubeInfo.getMaxExpectUnlockCount())
                                .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum)
                                .setTubeId(tubeInfo.tubeId)
                                .setLoadMoreTubeList(getPreloadMoreTubeList(tubeInfo))
                                .setExcitingClipsList(tubeInfo.excitingClipsList)
                                .setSlideAdParam(SlideAdParam.obtain()
                                        .setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(tubeInfo)))
                                        .setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(tubeInfo))))
                        );
                    }

                    if (mBuilder != null && mBuilder.getDialog() != null) {
                        mBuilder.getDialog().dismiss(4);
                    }

                    // Logged after navigation and dismissal, and logged even when the page could
                    // not be opened.
                    logClick(tubeInfo, position);
                }
            });

            // 设置上报
            holder.mRoot.setViewVisibleListener(new TubeInfoViewVisibleListener(tubeInfo, position));
            // A card already on screen at bind time is logged here; the listener covers cards that
            // appear later, and the flag in logShow stops a second report.
            if (holder.mRoot.checkViewVisible()) {
                logShow(tubeInfo, position);
            }
        }
    }

    /**
     * Looks up every child view once per holder so that binding only sets values.
     */
    public static class ActorsItemViewHolder extends RecyclerView.ViewHolder {

        public KSLinearLayout mRoot;

        public KSRelativeLayout mCoverContainer;
        public ImageView mCover;
        public TextView mPlayCount;

        public TextView mTubeName;
        public TextView mTubeTag;
        public TextView mEpisodes;

        public ActorsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.actors_panel_item_root);

            mCoverContainer = itemView.findViewById(R.id.panel_actor_item_cover_container);
            // The 12dp corner radius is converted to pixels for the screen density before it
            // rounds the cover container.
            mCoverContainer.setRadius(ViewUtils.dip2px(mCoverContainer.getContext(), 12.0F));
            mCover = itemView.findViewById(R.id.panel_actor_item_tube_cover);
            mPlayCount = itemView.findViewById(R.id.actors_panel_item_play_count);

            mTubeName = itemView.findViewById(R.id.panel_actor_item_tube_name);
            mTubeTag = itemView.findViewById(R.id.actors_panel_item_tube_tag);
            mEpisodes = itemView.findViewById(R.id.panel_actor_item_episodes);
        }
    }

    @Override
    public int getItemCount() {
        return mTubeInfos != null ? mTubeInfos.size() : 0;
    }

    /**
     * Non-static so it can call the adapter's logShow, which needs mSource and mActorProfileInfo.
     */
    public class TubeInfoViewVisibleListener implements ViewVisibleListener {
        private final TubeInfo tubeInfo;
        private final int position;

        public TubeInfoViewVisibleListener(TubeInfo tubeInfo, int position) {
            this.tubeInfo = tubeInfo;
            this.position = position;
        }

        @Override
        public void onFirstVisible(View view) {
            logShow(tubeInfo, position);
        }
    }

    /**
     * Builds a one-entry list with this tube's id and total episode count; the slide page gets no
     * other tubes to load more from.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList(TubeInfo tubeInfo) {
        List<LoadMoreTubeInfo> loadMoreTubes = new ArrayList<>();
        loadMoreTubes.add(new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount));
        return loadMoreTubes;
    }

    private void logClick(TubeInfo tubeInfo, int position) {
        // The show index is one-based, so the item at position 0 is logged as index 1.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(tubeInfo)
                .setPageName("TUBE_RELATED_ACTOR")
                .setPageParams(ConanLogExpParam.obtain()
                        .setSource(mSource)
                        .build())
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeInfo(tubeInfo)
                        .setShowIndex(position + 1)
                        .setActorId(mActorProfileInfo.actorId)
                        .setActorName(mActorProfileInfo.name)
                        .build()));
    }

    private void logShow(TubeInfo tubeInfo, int position) {
        // The flag lives on the TubeInfo object, so rebinding the same object never logs again,
        // while a fresh object for the same tube would.
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        tubeInfo.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(tubeInfo)
                .setPageName("TUBE_RELATED_ACTOR")
                .setPageParams(ConanLogExpParam.obtain()
                        .setSource(mSource)
                        .build())
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeInfo(tubeInfo)
                        .setShowIndex(position + 1)
                        .setActorId(mActorProfileInfo.actorId)
                        .setActorName(mActorProfileInfo.name)
                        .build()));
    }

}
