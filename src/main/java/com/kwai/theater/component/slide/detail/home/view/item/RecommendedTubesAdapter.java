/*
 * Backs a RecyclerView list of recommended series cards, one per TubeInfo in the list given at
 * construction. onCreateViewHolder inflates retain_dialog_item_layout, and the holder finds its
 * views once. onBindViewHolder fills the title, rounded cover, tag, play count and bottom
 * description, then sets a click listener and reports an exposure event. A click opens the series'
 * slide page through SlideDetailComponent, then runs the optional exit runnable and logs the
 * click. Every method first hands its call to PatchProxy and returns early when PatchProxy handles
 * it.
 */
package com.kwai.theater.component.slide.detail.home.view.item;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.request.b_2;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.utils.TubeTagInfoKt;
import com.kwai.theater.component.base.widget.RecTagUtils;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecommendedTubesAdapter
        extends RecyclerView.Adapter<RecommendedTubesAdapter.RecommendedTubeInfoViewHolder> {

    /**
     * The caller's list itself, not a copy; item count and binding read it directly, so it must
     * not change without the adapter being notified.
     */
    @NotNull
    private final List<TubeInfo> tubeInfoList;

    /**
     * Optional callback run on the UI thread after a click has opened the slide page; null means
     * nothing extra happens on click.
     */
    @Nullable
    private final Runnable exitRunnable;

    /**
     * Looks up each child view once, when the holder is created, so binding does not search the
     * view tree again; the casts assume the layout's ids point to views of these types.
     */
    public final class RecommendedTubeInfoViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final KSRelativeLayout mCoverContainer;
        @NotNull
        private final ImageView mCoverImage;
        @NotNull
        private final TextView mTitleText;
        @NotNull
        private final TextView mComprehensiveTag;
        @NotNull
        private final TextView mTubePlayCount;
        @NotNull
        private final View mViewCountContainer;
        @NotNull
        private final TextView mTextDesc;
        @NotNull
        private final TextView mTextDescEnd;
        @NotNull
        private final TextView mSplitDot;
        @NotNull
        private final ViewGroup mTagsContainer;

        /**
         * Each findViewById result is cast to the field's type, so a layout whose id maps to a
         * different view type fails here with a ClassCastException.
         */
        public RecommendedTubeInfoViewHolder(@NotNull View itemView) {
            super(itemView);
            
            View findViewById = itemView.findViewById(R.id.ksad_tube_cover_container);
            this.mCoverContainer = (KSRelativeLayout) findViewById;

            View findViewById2 = itemView.findViewById(R.id.ksad_tube_cover);
            this.mCoverImage = (ImageView) findViewById2;

            View findViewById3 = itemView.findViewById(R.id.ksad_tube_name);
            this.mTitleText = (TextView) findViewById3;

            View findViewById4 = itemView.findViewById(R.id.tube_comprehensive_tag);
            this.mComprehensiveTag = (TextView) findViewById4;

            View findViewById5 = itemView.findViewById(R.id.ksad_tube_play_count);
            this.mTubePlayCount = (TextView) findViewById5;

            View findViewById6 = itemView.findViewById(R.id.ksad_tube_play_count_layout);
            this.mViewCountContainer = findViewById6;

            View findViewById7 = itemView.findViewById(R.id.ksad_tube_desc);
            this.mTextDesc = (TextView) findViewById7;

            View findViewById8 = itemView.findViewById(R.id.ksad_tube_desc_end);
            this.mTextDescEnd = (TextView) findViewById8;

            View findViewById9 = itemView.findViewById(R.id.ksad_tube_split_dot);
            this.mSplitDot = (TextView) findViewById9;

            View findViewById10 = itemView.findViewById(R.id.rec_feed_item_tag_container);
            this.mTagsContainer = (ViewGroup) findViewById10;
        }

        @NotNull
        public final TextView getMComprehensiveTag() {
            return this.mComprehensiveTag;
        }

        @NotNull
        public final KSRelativeLayout getMCoverContainer() {
            return this.mCoverContainer;
        }

        @NotNull
        public final ImageView getMCoverImage() {
            return this.mCoverImage;
        }

        @NotNull
        public final TextView getMSplitDot() {
            return this.mSplitDot;
        }

        @NotNull
        public final ViewGroup getMTagsContainer() {
            return this.mTagsContainer;
        }

        @NotNull
        public final TextView getMTextDesc() {
            return this.mTextDesc;
        }

        @NotNull
        public final TextView getMTextDescEnd() {
            return this.mTextDescEnd;
        }

        @NotNull
        public final TextView getMTitleText() {
            return this.mTitleText;
        }

        @NotNull
        public final TextView getMTubePlayCount() {
            return this.mTubePlayCount;
        }

        @NotNull
        public final View getMViewCountContainer() {
            return this.mViewCountContainer;
        }
    }

    /**
     * The unchecked cast lets a list of any TubeInfo subtype be stored; the list is only read,
     * never added to, so the cast does not let wrong elements in.
     */
    public RecommendedTubesAdapter(@NotNull List<? extends TubeInfo> list, @Nullable Runnable runnable) {
        this.tubeInfoList = (List<TubeInfo>) list;
        this.exitRunnable = runnable;
    }

    @SuppressLint({"SetTextI18n"})
    private final void bindBottomTag(TubeInfo tubeInfo, RecommendedTubesAdapter.RecommendedTubeInfoViewHolder recommendedTubeInfoViewHolder) {
        // If PatchProxy reports it handled this call, nothing below runs and the holder keeps
        // whatever it showed before.
        if (PatchProxy.applyVoidTwoRefs(tubeInfo, recommendedTubeInfoViewHolder, this, RecommendedTubesAdapter.class, "4")) {
            return;
        }
        // Type 1: leading actors, type 3: first tag plus episode count, otherwise episode count only
        if (1 == RecTagUtils.showTagType(tubeInfo)) {
            // Reads the first actor without a size check, so type 1 must only be returned when
            // leadingActors is non-empty; with actors A, B and C the text is "A/B" and C is
            // dropped.
            String name = tubeInfo.leadingActors.get(0).name;
            if (tubeInfo.leadingActors.size() > 1) {
                name = name + "/" + tubeInfo.leadingActors.get(1).name;
            }
            recommendedTubeInfoViewHolder.getMTextDesc().setText(name);
            // Every branch sets the visibility of all four views (0 is VISIBLE, 8 is GONE),
            // because a recycled holder may still show the dot or end text from an earlier type 3
            // binding.
            recommendedTubeInfoViewHolder.getMTextDesc().setVisibility(0);
            recommendedTubeInfoViewHolder.getMSplitDot().setVisibility(8);
            recommendedTubeInfoViewHolder.getMTextDescEnd().setVisibility(8);
            recommendedTubeInfoViewHolder.getMTagsContainer().setVisibility(0);
        } else if (3 == RecTagUtils.showTagType(tubeInfo)) {
            // Type 3 shows the first tag and the episode count separated by a dot, e.g. tag
            // "Romance" with 24 episodes shows "Romance · 24集"; tagList must hold at least one
            // entry.
            recommendedTubeInfoViewHolder.getMTextDesc().setText(tubeInfo.tagList.get(0));
            recommendedTubeInfoViewHolder.getMSplitDot().setText("·");
            recommendedTubeInfoViewHolder.getMTextDescEnd().setText(tubeInfo.totalEpisodeCount + "集");
            recommendedTubeInfoViewHolder.getMTextDesc().setVisibility(0);
            recommendedTubeInfoViewHolder.getMSplitDot().setVisibility(0);
            recommendedTubeInfoViewHolder.getMTextDescEnd().setVisibility(0);
            recommendedTubeInfoViewHolder.getMTagsContainer().setVisibility(0);
        } else {
            // Default case: only the episode count, e.g. 40 gives "40集".
            recommendedTubeInfoViewHolder.getMTextDesc().setText(tubeInfo.totalEpisodeCount + "集");
            recommendedTubeInfoViewHolder.getMTextDesc().setVisibility(0);
            recommendedTubeInfoViewHolder.getMSplitDot().setVisibility(8);
            recommendedTubeInfoViewHolder.getMTextDescEnd().setVisibility(8);
            recommendedTubeInfoViewHolder.getMTagsContainer().setVisibility(0);
        }
    }

    /**
     * showIndex is 1-based, as passed by onBindViewHolder; photo id and tube number are sent as 0
     * because the event is about the series, not one episode.
     */
    private final void logClickEvent(TubeInfo tubeInfo, int showIndex) {
        if (PatchProxy.applyVoidObjectInt(RecommendedTubesAdapter.class, "5", this, tubeInfo, showIndex)) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData
                .obtain(tubeInfo)
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setShowIndex(showIndex)
                        .setTubeInfo(tubeInfo)
                        .setPhotoId(0L)
                        .setTubeNum(0)
                        .setEnterAction("CONTENT_TUBE_RETAIN_POPUP")
                        .setTagName(tubeInfo.comprehensiveTagText)
                        .build()));
    }

    /**
     * Same page, element and params as the click event, so show and click records for one card
     * share an index and can be matched.
     */
    private final void logShowEvent(TubeInfo tubeInfo, int showIndex) {
        if (PatchProxy.applyVoidObjectInt(RecommendedTubesAdapter.class, "6", this, tubeInfo, showIndex)) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData
                .obtain(tubeInfo)
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_PLAY_PHOTO")
                .setElementParams(ConanLogExpParam.obtain()
                        .setShowIndex(showIndex)
                        .setTubeInfo(tubeInfo)
                        .setPhotoId(0L)
                        .setTubeNum(0)
                        .setEnterAction("CONTENT_TUBE_RETAIN_POPUP")
                        .setTagName(tubeInfo.comprehensiveTagText)
                        .build()));
    }

    @Override
    public int getItemCount() {
        Object apply = PatchProxy.apply(this, RecommendedTubesAdapter.class, "3");
        // PatchProxy.apply returns PatchProxyResult.class when it does not handle the call; any
        // other value is taken as the count.
        return apply != PatchProxyResult.class ? ((Number) apply).intValue() : this.tubeInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull final RecommendedTubesAdapter.RecommendedTubeInfoViewHolder recommendedTubeInfoViewHolder, final int position) {
        if (PatchProxy.applyVoidObjectInt(RecommendedTubesAdapter.class, "2", this, recommendedTubeInfoViewHolder, position)) {
            return;
        }

        // Captured as final so the click and visibility listeners below use the item and position
        // from this binding.
        final TubeInfo tubeInfo = this.tubeInfoList.get(position);
        recommendedTubeInfoViewHolder.getMTitleText().setText(tubeInfo.name);
        Context context = recommendedTubeInfoViewHolder.getMCoverImage().getContext();
        // Rounds the cover corners by 12dp converted to pixels for the current screen density.
        recommendedTubeInfoViewHolder.getMCoverContainer().setRadius(ViewUtils.dip2px(context, 12.0f));

        // The thumbnail is preferred; a null or empty thumbnailUrl falls back to coverUrl.
        b_2 request = Glide.with(context).load(TextUtils.isEmpty(tubeInfo.thumbnailUrl) ? tubeInfo.coverUrl : tubeInfo.thumbnailUrl);
        // The same drawable is used while loading and when loading fails, so a failed cover looks
        // like a pending one.
        int placeholderRes = R.drawable.tube_reco_placeholder;
        ((RequestBuilder) ((RequestBuilder) request.placeholder(ContextCompat.getDrawable(context, placeholderRes)))
                .error(ContextCompat.getDrawable(context, placeholderRes)))
                .into(recommendedTubeInfoViewHolder.getMCoverImage());
        
        // The "retain" scene is passed to the shared tag binder along with the tag view.
        TubeTagInfoKt.bindTubeTag(tubeInfo, recommendedTubeInfoViewHolder.getMComprehensiveTag(), "retain");
        
        // The play-count container is hidden when there is no description, so a recycled holder
        // never shows a stale count.
        if (TextUtils.isEmpty(tubeInfo.viewCountDesc)) {
            recommendedTubeInfoViewHolder.getMViewCountContainer().setVisibility(8);
        } else {
            recommendedTubeInfoViewHolder.getMTubePlayCount().setText(tubeInfo.viewCountDesc);
            recommendedTubeInfoViewHolder.getMViewCountContainer().setVisibility(0);
        }
        
        bindBottomTag(tubeInfo, recommendedTubeInfoViewHolder);
        final RecommendedTubesAdapter recommendedTubesAdapter = this;
        // A new listener replaces the old one on each bind, so a recycled holder never opens the
        // previous item.
        recommendedTubeInfoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SlideDetailComponent slideDetailComponent;
                if (PatchProxy.isSupport2(RecommendedTubesAdapter.class, "7") && PatchProxy.applyVoidFourRefsWithListener(recommendedTubesAdapter, tubeInfo, position, view, null, RecommendedTubesAdapter.class, "7")) {
                    return;
                }

                // The slide page opens only when there is a current activity and the component is
                // registered; otherwise the click does nothing but log.
                Activity currentOptimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
                if (currentOptimizeActivity != null && (slideDetailComponent = (SlideDetailComponent) ComponentsManager.get(SlideDetailComponent.class)) != null) {
                    // Starts the slide page at the episode the user last watched and uses the item
                    // itself to limit load-more.
                    slideDetailComponent.openTubeSlidePage(currentOptimizeActivity, SlideHomeParam.obtain().setClickSource(ClickSource.REC_DRAW).setLoadMorePositionLimit(tubeInfo).setFirstShowEpisodeNum(tubeInfo.watchEpisodeNum).setTubeId(tubeInfo.tubeId));
                    
                    // The exit runnable runs only after the page was opened, so a click that could
                    // not navigate does not dismiss anything.
                    Runnable runnable = recommendedTubesAdapter.exitRunnable;
                    if (runnable != null) {
                        Utils.runOnUiThread(runnable);
                    }
                }
                
                // The click is logged whether or not navigation happened; position 0 is reported
                // as index 1.
                recommendedTubesAdapter.logClickEvent(tubeInfo, position + 1);
                PatchProxy.onMethodExit(RecommendedTubesAdapter.class, "7");
            }
        });
        View view = recommendedTubeInfoViewHolder.itemView;
        // Exposure events come only from roots that are KSLinearLayout, which can report
        // visibility; any other root type logs no show event.
        final KSLinearLayout kSLinearLayout = view instanceof KSLinearLayout ? (KSLinearLayout) view : null;
        if (kSLinearLayout != null) {
            kSLinearLayout.checkViewVisible();
        }
        if (kSLinearLayout == null) {
            return;
        }
        // Report the exposure now if visible, otherwise once the item becomes visible
        if (kSLinearLayout.checkViewVisible()) {
            logShowEvent(tubeInfo, position + 1);
        } else {
            // The listener keeps this binding's item and position, so it reports the 1-based index
            // the card had when bound.
            kSLinearLayout.setViewVisibleListener(visibleView -> {
                if (PatchProxy.isSupport2(RecommendedTubesAdapter.class, "8") && PatchProxy.applyVoidFourRefsWithListener(recommendedTubesAdapter, tubeInfo, position, visibleView, null, RecommendedTubesAdapter.class, "8")) {
                    return;
                }

                recommendedTubesAdapter.logShowEvent(tubeInfo, position + 1);
                PatchProxy.onMethodExit(RecommendedTubesAdapter.class, "8");
            });
        }
    }

    @Override
    @NotNull
    public RecommendedTubesAdapter.RecommendedTubeInfoViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        // A non-sentinel result from PatchProxy is returned as the holder, and no layout is
        // inflated.
        Object apply = PatchProxy.applyObjectInt(RecommendedTubesAdapter.class, "1", this, viewGroup, viewType);
        if (apply != PatchProxyResult.class) {
            return (RecommendedTubesAdapter.RecommendedTubeInfoViewHolder) apply;
        }

        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // passed only so the layout params are resolved.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.retain_dialog_item_layout, viewGroup, false);

        return new RecommendedTubesAdapter.RecommendedTubeInfoViewHolder(inflate);
    }
}
