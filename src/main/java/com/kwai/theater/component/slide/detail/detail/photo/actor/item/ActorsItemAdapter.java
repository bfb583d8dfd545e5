/*
 * Renders one actor's tubes as cards showing the cover, view count text, name, first tag and
 * episode count. Tapping a card opens that tube's slide page through SlideDetailComponent,
 * dismisses the host dialog and logs a click. A card that becomes visible logs a show event at
 * most once per TubeInfo, guarded by a flag stored on the TubeInfo itself. Click and show events
 * share the same page name and source page parameter, and their element parameters carry the tube,
 * a 1-based position, and the actor's id and name.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.slide.detail.R;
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

import java.util.ArrayList;
import java.util.List;

public class ActorsItemAdapter extends RecyclerView.Adapter<ActorsItemAdapter.ActorsItemViewHolder> {
    private Activity mActivity;
    /**
     * Supplied by ActorsDialogAdapter, which only creates this adapter for a non-empty list.
     */
    private List<TubeInfo> mTubeInfos;

    /**
     * The actor whose tubes are listed; its id and name are attached to every click and show
     * event.
     */
    private ActorProfileInfo mActorProfileInfo;

    private KwaiDialogBuilder mBuilder;

    private String mSource;

    public ActorsItemAdapter(List<TubeInfo> tubeInfos, Activity activity, KwaiDialogBuilder mPanelBuilder, String source, ActorProfileInfo actorProfileInfo) {
        this.mTubeInfos = tubeInfos;
        this.mActivity = activity;
        this.mBuilder = mPanelBuilder;
        this.mSource = source;
        this.mActorProfileInfo = actorProfileInfo;
    }

    @NonNull
    @Override
    public ActorsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.actors_panel_tube_item,parent,false);
        return new ActorsItemViewHolder(view);
    }

    /**
     * Builds a one-entry list holding the tube's id and total episode count, which the click
     * handler passes to setLoadMoreTubeList.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList(TubeInfo tubeInfo) {
        List<LoadMoreTubeInfo> preloadTubeList = new ArrayList<>();
        preloadTubeList.add(
                new LoadMoreTubeInfo(
                        tubeInfo.tubeId,
                        tubeInfo.totalEpisodeCount));
        return preloadTubeList;
    }

    private void logClick(TubeInfo tubeInfo, int index) {
        // Positions are logged 1-based: the first card, at position 0, is reported as show index
        // 1.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(tubeInfo)
                .setPageName("TUBE_RELATED_ACTOR")
                .setPageParams(ConanLogExpParam.obtain().setSource(mSource).build())
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeInfo(tubeInfo)
                        .setShowIndex(index + 1)
                        .setActorId(mActorProfileInfo.actorId)
                        .setActorName(mActorProfileInfo.name)
                        .build()));
    }

    /**
     * Captures the tube and its bind-time position so that the first-visible callback can log the
     * same data as the bind-time check.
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
            ActorsItemAdapter.this.logShow(tubeInfo, position);
        }
    }

    private void logShow(TubeInfo tubeInfo, int index) {
        // The flag lives on the TubeInfo rather than in the adapter, so a show already reported is
        // not repeated on rebind or by a new adapter given the same object. Both show paths end
        // here, which stops them from double-logging.
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        tubeInfo.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(tubeInfo)
                .setPageName("TUBE_RELATED_ACTOR")
                .setPageParams(ConanLogExpParam.obtain().setSource(mSource).build())
                .setElementName("TUBE_SHOW_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeInfo(tubeInfo)
                        .setShowIndex(index + 1)
                        .setActorId(mActorProfileInfo.actorId)
                        .setActorName(mActorProfileInfo.name)
                        .build()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards.
        return mTubeInfos != null ? mTubeInfos.size() : 0;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ActorsItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A null entry in the list binds nothing on this holder.
        TubeInfo tubeInfo = mTubeInfos.get(position);
        if (tubeInfo != null) {
            ((RequestBuilder) Glide.with(holder.itemView.getContext())
                    .load(tubeInfo.coverUrl)
                    .placeholder(ContextCompat.getDrawable(
                            holder.itemView.getContext(),
                            R.drawable.actor_item_cover_loading_icon)))
                    .into(holder.mCover);

            holder.mPlayCount.setText(tubeInfo.viewCountDesc);
            holder.mTubeName.setText(tubeInfo.name);
            // Only the first tag is shown; a tube without tags leaves the label empty.
            holder.mTubeTag.setText(tubeInfo.tagList != null && !tubeInfo.tagList.isEmpty() ? tubeInfo.tagList.get(0) : "");
            // The count is joined with a suffix; for example, 80 episodes becomes "80" followed by
            // that suffix.
            holder.mEpisodes.setText(tubeInfo.totalEpisodeCount + "集");
            //点击跳转到短剧
            holder.mRoot.setOnClickListener(new DuplicatedClickListener(view -> {
                // The component is looked up on each click rather than cached.
                SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
                // Without an activity no page is opened, but the dialog is still dismissed and the
                // click is still logged below.
                if (mActivity!=null){
                    slideDetailComponent.openTubeSlidePage(
                            mActivity,
                            SlideHomeParam.obtain()
                                    .setClickSource(ClickSource.RELATED_ACTOR_PANEL)
                                    .setLoadMorePositionLimit(tubeInfo)
                                    .setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum)
                                    .setTubeId(tubeInfo.tubeId)
                                    .setLoadMoreTubeList(getPreloadMoreTubeList(tubeInfo))
                                    .setExcitingClipsList(tubeInfo.excitingClipsList)
                                    .setSlideAdParam(SlideAdParam.obtain()
                                            .setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(tubeInfo)))
                                            .setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(tubeInfo))))

                    );
                }

                // Runs after the navigation request; a missing builder or dialog skips the
                // dismissal.
                if (mBuilder != null && mBuilder.getDialog() != null) {
                    mBuilder.getDialog().dismiss(4);
                }
                // Uses the position captured at bind time, so a card that has moved since binding
                // logs its old index.
                logClick(tubeInfo,position);

            }));

            //上报曝光
            holder.mRoot.setViewVisibleListener(new TubeInfoViewVisibleListener(tubeInfo, position));
            //检查View是否可见
            if (holder.mRoot.checkViewVisible()) {
                // Covers a card that is already on screen at bind time; if the listener also fires
                // later, logShow's flag blocks the second report.
                logShow(tubeInfo, position);
            }
        }
    }

    /**
     * Holds the views of one tube card, looked up once when the card is inflated.
     */
    public static class ActorsItemViewHolder extends RecyclerView.ViewHolder{

        public KSLinearLayout mRoot;
        // 封面
        public KSRelativeLayout mCoverContainer;
        public ImageView mCover;
        // 播放量
        public TextView mPlayCount;
        // 短剧名称
        public TextView mTubeName;
        // 短剧标签
        public TextView mTubeTag;
        // 集数
        public TextView mEpisodes;

        public ActorsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mRoot = itemView.findViewById(R.id.actors_panel_item_root);
            mCoverContainer = itemView.findViewById(R.id.panel_actor_item_cover_container);
            // Rounds the cover container's corners to 12dp, converted to pixels; this is done once
            // per holder, not on every bind.
            mCoverContainer.setRadius(ViewUtils.dip2px(mCoverContainer.getContext(), 12f));
            mCover = itemView.findViewById(R.id.panel_actor_item_tube_cover);
            mPlayCount = itemView.findViewById(R.id.actors_panel_item_play_count);
            mTubeName = itemView.findViewById(R.id.panel_actor_item_tube_name);
            mTubeTag = itemView.findViewById(R.id.actors_panel_item_tube_tag);
            mEpisodes = itemView.findViewById(R.id.panel_actor_item_episodes);
        }
    }
}
