/*
 * Shows a horizontal strip of tube cards for the drama list that the main pager is currently on.
 * When a load finishes and i11 is 0, the listener builds a DramaListAdapter over a copy of the
 * loader's template list and attaches it to mKsRecyclerView. Page changes then either refresh the
 * cards or swap in the list that dramaListMap holds for a newly reached drama list id, tracked in
 * mCurrentShowDramaListId. Each bound card loads its cover and episode text and opens the tube's
 * slide page on click. The card whose entry equals the pager's current data shows an animated
 * playing icon. Show events are logged once per TubeInfo, and click events are logged on every
 * click, both with a 1-based index.
 */
package com.kwai.theater.component.recslide.dramalist.presenter;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.glide.Glide;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.home.loader.DataFetcherListener;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DramaListTopInfoPresenter extends HomeBasePresenter {
    /**
     * Stays null until the first qualifying load, and the page listener returns early while it is
     * null. It is replaced wholesale on each later load where i11 is 0.
     */
    private DramaListAdapter mAdapter;
    /**
     * Starts at Java's default of 0, so a first page whose list id is 0 counts as already shown
     * and only triggers a refresh.
     */
    private long mCurrentShowDramaListId;
    private DataFetcherListener mListener;
    private KsRecyclerView mKsRecyclerView;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    /**
     * Binds each DetailInfo in mDetailInfos to a card. setData only swaps the list reference, so
     * callers must call notifyDataSetChanged afterwards.
     */
    public class DramaListAdapter extends RecyclerView.Adapter<DramaListViewHolder> {
        private List<DetailInfo> mDetailInfos;

        public DramaListAdapter(List<DetailInfo> list) {
            this.mDetailInfos = list;
        }

        /**
         * Fills the cover, the name and the episode text. The text is one of two prefixes chosen
         * by isFinished, then totalEpisodeCount, then a fixed suffix. It also sets a click handler
         * that captures this position and entry.
         */
        private void bindData(@NonNull DramaListViewHolder dramaListViewHolder, @SuppressLint({"RecyclerView"}) final int i10, final DetailInfo detailInfo) {
            if (PatchProxy.applyVoidObjectIntObject(DramaListAdapter.class, "3", this, dramaListViewHolder, i10, detailInfo)) {
                return;
            }
            final TubeInfo tubeInfo = detailInfo.tubeInfo;
            Glide.with(dramaListViewHolder.itemView.getContext()).load(tubeInfo.coverUrl).placeholder(ContextCompat.getDrawable(dramaListViewHolder.itemView.getContext(), R.drawable.tube_placeholder)).into(dramaListViewHolder.mCover);
            dramaListViewHolder.mTubeName.setText(tubeInfo.name);
            TextView textView = dramaListViewHolder.mEpisodes;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(tubeInfo.isFinished ? "全" : "更新至");
            sb2.append(tubeInfo.totalEpisodeCount);
            sb2.append("集");
            textView.setText(sb2.toString());
            dramaListViewHolder.itemView.setOnClickListener(new DuplicatedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
                    TubeEpisode tubeEpisodeByDetailInfo = DetailInfoHelper.getTubeEpisode(detailInfo);
                    // The first episode shown is the photo's own episode number when
                    // TubeInfoHelper calls it an exciting episode. Otherwise it is the
                    // episodeNumber of the TubeEpisode that DetailInfoHelper derives from the
                    // entry.
                    SlideHomeParam firstShowEpisodeNum = SlideHomeParam.obtain().setClickSource(ClickSource.DRAMA_LIST_FEED_TOP).setLoadMorePositionLimit(tubeInfo).setFirstShowEpisodeNum(TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo), tubeInfo) ? DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo) : tubeEpisodeByDetailInfo.episodeNumber);
                    TubeInfo tubeInfo2 = tubeInfo;
                    slideDetailComponent.openTubeSlidePage(DramaListTopInfoPresenter.this.getActivity(), firstShowEpisodeNum.setExcitingClipsList(tubeInfo2.excitingClipsList).setTubeId(tubeInfo2.tubeId));
                    // The click is logged after the slide page is opened, using the bind-time
                    // position captured by the handler.
                    DramaListTopInfoPresenter.this.logClick(detailInfo, i10);
                }
            }));
        }

        /**
         * Covers two cases. The listener logs a card that becomes visible later, and the immediate
         * check logs one that is already visible at bind time. If both fire, logShow's
         * per-TubeInfo flag makes the second call do nothing.
         */
        private void checkVisible(@NonNull DramaListViewHolder dramaListViewHolder, @SuppressLint({"RecyclerView"}) final int i10, final DetailInfo detailInfo) {
            if (PatchProxy.applyVoidObjectIntObject(DramaListAdapter.class, "4", this, dramaListViewHolder, i10, detailInfo)) {
                return;
            }
            dramaListViewHolder.mRoot.setViewVisibleListener(new ViewVisibleListener() {
                @Override // com.kwai.theater.framework.core.widget.ViewVisibleListener
                public void onFirstVisible(View view) {
                    if (PatchProxy.applyVoidOneRefs(view, this, getClass(), "1")) {
                        return;
                    }
                    DramaListTopInfoPresenter.this.logShow(detailInfo, i10);
                }
            });
            if (dramaListViewHolder.mRoot.checkViewVisible()) {
                DramaListTopInfoPresenter.this.logShow(detailInfo, i10);
            }
        }

        /**
         * Compares with the pager's current data using equals. A null current item only hides the
         * icon, while a non-matching card hides it and also stops the animation.
         */
        private void setPlayingIcon(DramaListViewHolder dramaListViewHolder, DetailInfo detailInfo) {
            if (PatchProxy.applyVoidTwoRefs(dramaListViewHolder, detailInfo, this, DramaListAdapter.class, "5")) {
                return;
            }
            DetailInfo detailInfo2 = DramaListTopInfoPresenter.this.mCallerContext.mViewPager.getCurrentData();
            if (detailInfo2 == null) {
                dramaListViewHolder.mPlayingIcon.setVisibility(View.GONE);
            } else if (detailInfo2.equals(detailInfo)) {
                dramaListViewHolder.mPlayingIcon.setVisibility(View.VISIBLE);
                dramaListViewHolder.mPlayingIcon.playAnimation();
            } else {
                dramaListViewHolder.mPlayingIcon.setVisibility(View.GONE);
                dramaListViewHolder.mPlayingIcon.cancelAnimation();
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            Object result = PatchProxy.apply(this, DramaListAdapter.class, "6");
            return result != PatchProxyResult.class ? ((Number) result).intValue() : this.mDetailInfos.size();
        }

        public void setData(List<DetailInfo> list) {
            this.mDetailInfos = list;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @SuppressLint({"SetTextI18n"})
        public void onBindViewHolder(@NonNull DramaListViewHolder dramaListViewHolder, @SuppressLint({"RecyclerView"}) int position) {
            if (PatchProxy.applyVoidObjectInt(DramaListAdapter.class, "2", this, dramaListViewHolder, position)) {
                return;
            }
            // A null entry hides the playing icon, and an entry without tubeInfo has its cover,
            // text, click and playing icon cleared so a recycled holder shows nothing stale.
            DetailInfo detailInfo = this.mDetailInfos.get(position);
            if (detailInfo == null) {
                dramaListViewHolder.mPlayingIcon.setVisibility(View.GONE);
                dramaListViewHolder.mPlayingIcon.cancelAnimation();
            } else if (detailInfo.tubeInfo == null) {
                dramaListViewHolder.mCover.setImageDrawable(null);
                dramaListViewHolder.mTubeName.setText("");
                dramaListViewHolder.mEpisodes.setText("");
                dramaListViewHolder.itemView.setOnClickListener(null);
                dramaListViewHolder.mPlayingIcon.setVisibility(View.GONE);
                dramaListViewHolder.mPlayingIcon.cancelAnimation();
            } else {
                // Binding happens in this order: the data and click handler, then the visibility
                // logging, then the playing icon state for the current pager item.
                bindData(dramaListViewHolder, position, detailInfo);
                checkVisible(dramaListViewHolder, position, detailInfo);
                setPlayingIcon(dramaListViewHolder, detailInfo);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        @NonNull
        public DramaListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            Object result = PatchProxy.applyObjectInt(DramaListAdapter.class, "1", this, viewGroup, viewType);
            if (result != PatchProxyResult.class) {
                return (DramaListViewHolder) result;
            }
            return new DramaListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drama_list_item, viewGroup, false));
        }
    }

    public static class DramaListViewHolder extends RecyclerView.ViewHolder {
        public ImageView mCover;
        public KSRelativeLayout mCoverContainer;
        public TextView mEpisodes;
        public LottieAnimationView mPlayingIcon;
        public KSLinearLayout mRoot;
        public TextView mTubeName;

        public DramaListViewHolder(@NonNull View view) {
            super(view);
            if (PatchProxy.applyVoidOneRefs(view, this, DramaListViewHolder.class, "1")) {
                return;
            }
            this.mRoot = (KSLinearLayout) view.findViewById(R.id.drama_list_item_root);
            this.mCoverContainer = (KSRelativeLayout) view.findViewById(R.id.drama_list_item_cover_container);
            KSRelativeLayout kSRelativeLayout = this.mCoverContainer;
            // Rounds the cover container's corners with an 8dp radius, converted to pixels with
            // dip2px.
            kSRelativeLayout.setRadius(ViewUtils.dip2px(kSRelativeLayout.getContext(), 8.0f));
            this.mCover = (ImageView) view.findViewById(R.id.drama_list_item_tube_cover);
            this.mTubeName = (TextView) view.findViewById(R.id.drama_list_item_tube_name);
            this.mEpisodes = (TextView) view.findViewById(R.id.drama_list_item_episodes);
            LottieAnimationView lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.drama_playing_icon);
            this.mPlayingIcon = lottieAnimationView;
            lottieAnimationView.setAnimation(R.raw.grid_episode_select_play_white);
            // In Lottie, mode 1 restarts the animation from the beginning, and a count of -1
            // repeats it indefinitely. The icon therefore loops until cancelAnimation is called.
            this.mPlayingIcon.setRepeatMode(1);
            this.mPlayingIcon.setRepeatCount(-1);
        }
    }

    public DramaListTopInfoPresenter() {
        if (PatchProxy.applyVoid(this, DramaListTopInfoPresenter.class, "1")) {
            return;
        }
        this.mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener, androidx.viewpager.widget.ViewPager.OnPageChangeListener
            @SuppressLint({"NotifyDataSetChanged"})
            public void onPageSelected(int position) {
                // Before the first load creates mAdapter there is nothing to refresh, so the
                // selection is ignored.
                if (PatchProxy.applyVoidInt(getClass(), "1", this, position) || DramaListTopInfoPresenter.this.mAdapter == null) {
                    return;
                }
                // Here the item comes from getData(position), whereas the title bar reads
                // getCurrentData.
                DetailInfo detailInfo = DramaListTopInfoPresenter.this.mCallerContext.mViewPager.getData(position);
                // Only a change to a different drama list id swaps the data; moves inside the same
                // list only refresh the cards so the playing icon follows the current item.
                if (detailInfo == null) {
                    return;
                }
                if (DramaListTopInfoPresenter.this.mCurrentShowDramaListId == detailInfo.dramaListInfo.dramaListId) {
                    DramaListTopInfoPresenter.this.mAdapter.notifyDataSetChanged();
                    return;
                }
                // A different list id replaces the adapter's list with the dramaListMap entry for
                // that id. For example, moving from list id 5 to id 7 swaps the data, while moving
                // between two items of list 5 only rebinds the cards.
                DramaListTopInfoPresenter.this.mCurrentShowDramaListId = detailInfo.dramaListInfo.dramaListId;
                List<DetailInfo> list = DramaListTopInfoPresenter.this.mCallerContext.mDataLoader.getSlidePageData().dramaListMap.get(detailInfo.dramaListInfo.dramaListId);
                DramaListTopInfoPresenter.this.mAdapter.setData(list);
                DramaListTopInfoPresenter.this.mAdapter.notifyDataSetChanged();
            }
        };
        this.mListener = new DataFetcherListenerAdapter() {
            @Override // com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter, com.kwai.theater.component.api.home.loader.DataFetcherListener
            public void onFinishLoading(boolean z10, int i10, int i11, boolean z11, List<DetailInfo> list) {
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(z10), Integer.valueOf(i10), Integer.valueOf(i11), Boolean.valueOf(z11), list}, this, getClass(), "1")) {
                    return;
                }
                if (i11 == 0) {
                    // The template list is copied into a new ArrayList, so later changes the
                    // loader makes to its own list do not alter the adapter's data.
                    DramaListTopInfoPresenter.this.mAdapter = new DramaListAdapter(new ArrayList<>(DramaListTopInfoPresenter.this.mCallerContext.mDataLoader.getTemplateList()));
                    DramaListTopInfoPresenter.this.mKsRecyclerView.setAdapter(DramaListTopInfoPresenter.this.mAdapter);
                }
            }
        };
    }

    private void logClick(DetailInfo detailInfo, int position) {
        // The element params use a 1-based show index, so the card at adapter position 0 is
        // reported as index 1, along with the tube and the drama list id.
        if (PatchProxy.applyVoidObjectInt(DramaListTopInfoPresenter.class, "6", this, detailInfo, position) || detailInfo == null) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo.tubeInfo).setPageName("TUBE_PLAYLIST_PLAYER").setElementName("TUBE_PLAY_PHOTO").setElementParams(ConanLogExpParam.obtain().setShowIndex(position + 1).setTubeInfo(detailInfo.tubeInfo).setPlayListId(detailInfo.dramaListInfo.dramaListId).build()));
    }

    private void logShow(DetailInfo detailInfo, int position) {
        if (PatchProxy.applyVoidObjectInt(DramaListTopInfoPresenter.class, "5", this, detailInfo, position) || detailInfo == null) {
            return;
        }
        TubeInfo tubeInfo = detailInfo.tubeInfo;
        // The flag lives on the shared TubeInfo object, so a tube is reported once even if its
        // card is rebound, scrolled back into view or reached through both visibility paths.
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        // The flag is set before the event is sent.
        tubeInfo.mHasReportLogShow = true;
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(detailInfo.tubeInfo).setPageName("TUBE_PLAYLIST_PLAYER").setElementName("TUBE_SHOW_PHOTO").setElementParams(ConanLogExpParam.obtain().setShowIndex(position + 1).setTubeInfo(detailInfo.tubeInfo).setPlayListId(detailInfo.dramaListInfo.dramaListId).build()));
    }

    @Override // com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
    public void onBind() {
        if (PatchProxy.applyVoid(this, DramaListTopInfoPresenter.class, "3")) {
            return;
        }
        super.onBind();
        this.mCallerContext.mDataLoader.registerDataFetcherListener(this.mListener);
        this.mCallerContext.mViewPager.addOnPageChangeListener(this.mOnPageChangeListener);
    }

    @Override // com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
    public void onCreate() {
        if (PatchProxy.applyVoid(this, DramaListTopInfoPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mKsRecyclerView = (KsRecyclerView) findViewById(R.id.drama_list_recyclerview);
        this.mKsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                if (PatchProxy.applyVoidFourRefs(rect, view, recyclerView, state, this, getClass(), "1")) {
                    return;
                }
                super.getItemOffsets(rect, view, recyclerView, state);
                // Adds 8dp of space to the right of every card. The superclass call first clears
                // the offsets, and only the right edge is then set.
                rect.right = ViewUtils.dip2px(view.getContext(), 8.0f);
            }
        });
        // The margin is the status bar height converted by px2dip plus 63.5. For example, a px2dip
        // result of 24 gives 87.5, which places the strip below the status bar.
        ViewUtils.setMargins(this.mKsRecyclerView, ViewUtils.px2dip(this.mKsRecyclerView.getContext(), ViewUtils.getStatusBarHeight(this.mKsRecyclerView.getContext())) + 63.5f);
    }

    @Override // com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, DramaListTopInfoPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // This removes the instances registered in onBind, so neither listener touches mAdapter or
        // mKsRecyclerView after unbind.
        this.mCallerContext.mDataLoader.unRegisterDataFetcherListener(this.mListener);
        this.mCallerContext.mViewPager.removeOnPageChangeListener(this.mOnPageChangeListener);
    }
}
