/*
 * Shows a horizontal strip of the items in the drama list that the home pager is currently on,
 * marks the entry being played, and reports item shows and clicks. Two listeners share the adapter
 * and currentDramaListId: after a successful load, loaderListener builds a new adapter from the
 * loader's data, and the page listener either redraws the rows or swaps in the cached items of
 * another list, looked up by id in the data holder's dramaListCache. Both listeners are attached
 * in onBind and removed in onUnbind. Each row binds a cover, title and episode count, reports its
 * show once per TubeInfo, and opens the detail page on click.
 */
package com.kwai.theater.component.recslide.dramalist.presenter;

import android.animation.ValueAnimator;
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
import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.home.loader.HomeLoadCallback;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.home.loader.DataLoaderListener;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.widget.support.KsRecyclerView;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.ClearScreenResources;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.widget.KSLinearLayout;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class DramaListPresenter2 extends HomePresenterBase {

    public KsRecyclerView recyclerView;
    public DramaListAdapter adapter;
    /**
     * Id of the drama list whose items the adapter shows. It starts at 0, and the page listener
     * compares it with each page's list id to choose between a plain redraw and an item swap.
     */
    public long currentDramaListId;

    @Override
    public void onBind() {
        super.onBind();
        // Paired with unregisterListener in onUnbind, so the load callbacks only reach this
        // presenter while it is bound.
        this.homeView.loader.registerListener(this.loaderListener);
        this.homeView.viewPager.f(this.pageChangeListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.recyclerView = (KsRecyclerView) findViewById(SlideDetailResourceIds.dramaListRecycler);
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,  @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the last one included, gets 8 dp of space on its right.
                outRect.right = ViewUtils2.dp2px(view.getContext(), 8.0f);
            }
        });

        // The value passed is the status bar height in dp plus 63.5; for example, a 24 dp status
        // bar gives 87.5.
        ViewUtils2.setViewMargins(this.recyclerView, ViewUtils2.px2dp(this.recyclerView.getContext(), ViewUtils2.getStatusBarHeight(this.recyclerView.getContext())) + 63.5f);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.homeView.loader.unregisterListener(this.loaderListener);
        this.homeView.viewPager.R(this.pageChangeListener);
    }

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void e(int position) {
            // The adapter stays null until the first successful load, so page events that arrive
            // before then are ignored.
            if (DramaListPresenter2.this.adapter == null) {
                return;
            }

            DetailInfo detailInfo = DramaListPresenter2.this.homeView.viewPager.getItemData(position);
            if (detailInfo == null) {
                return;
            }
            // The pager is still in the same list, so the items are unchanged and only a redraw is
            // needed; rebinding lets updatePlayingState move the playing marker to the pager's
            // current entry.
            if (DramaListPresenter2.this.currentDramaListId == detailInfo.dramaListInfo.dramaListId) {
                DramaListPresenter2.this.adapter.notifyDataSetChanged();
                return;
            }
            DramaListPresenter2.this.currentDramaListId = detailInfo.dramaListInfo.dramaListId;

            // This reads the list the loader cached under this id in handleResult. The adapter
            // then holds that cached list object itself, not a copy.
            List<DetailInfo> items = DramaListPresenter2.this.homeView.loader.getDataHolder().dramaListCache.get(detailInfo.dramaListInfo.dramaListId);
            DramaListPresenter2.this.adapter.setItems(items);
            DramaListPresenter2.this.adapter.notifyDataSetChanged();
        }
    };

    /**
     * Each successful load replaces the adapter with a fresh copy of the loaded items that belong to
     * the pager's current drama list, or of all loaded items while the pager has no current data.
     */
    public final HomeLoadCallback loaderListener = new DataLoaderListener() {
        @Override
        public void onLoadResult(boolean isRefresh, int status, int errorCode, boolean isFirstPage, List<DetailInfo> list) {
            // Only an error code of zero rebuilds the adapter; any other result leaves the
            // previous adapter and items in place.
            if (errorCode == 0) {
                DetailInfo currentData = DramaListPresenter2.this.homeView.viewPager.getCurrentData();
                List<DetailInfo> items = new ArrayList<>();
                for (DetailInfo info : DramaListPresenter2.this.homeView.loader.getDataList()) {
                    // With no current pager data, every loaded entry is kept, null ones included;
                    // otherwise null entries are dropped and only matching list ids stay. For
                    // example, loaded ids [5, 5, 7] with current id 7 keep one item.
                    if (currentData == null || (info != null && info.dramaListInfo.dramaListId == currentData.dramaListInfo.dramaListId)) {
                        items.add(info);
                    }
                }
                // When the pager has no data, currentDramaListId keeps its old value, so the next
                // page event compares against that.
                if (currentData != null) {
                    DramaListPresenter2.this.currentDramaListId = currentData.dramaListInfo.dramaListId;
                }
                // A new adapter is set on each success instead of calling setItems, so the
                // recycler view rebinds every row from the fresh copy.
                DramaListAdapter adapter = new DramaListAdapter(items);
                DramaListPresenter2.this.adapter = adapter;
                DramaListPresenter2.this.recyclerView.setAdapter(adapter);
            }
        }
    };


    public class DramaListAdapter extends RecyclerView.Adapter<DramaListViewHolder> {

        /**
         * This is either a filtered copy made by loaderListener or a list taken straight from
         * dramaListCache by the page listener.
         */
        public List<DetailInfo> items;

        public DramaListAdapter(List<DetailInfo> items) {
            this.items = items;
        }

        public void setItems(List<DetailInfo> items) {
            this.items = items;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DramaListViewHolder holder, @SuppressLint("RecyclerView") int position) {
            DetailInfo detailInfo = items.get(position);
            // Null entries can come from the unfiltered copy made while the pager has no current
            // data.
            if (detailInfo == null) {
                holder.playingAnimation.setVisibility(View.GONE);
                holder.playingAnimation.j();
                return;
            }
            // Items without tube info are cleared, so the recycled view does not keep its old
            // content.
            if (detailInfo.tubeInfo == null) {
                holder.coverView.setImageDrawable(null);
                holder.titleView.setText("");
                holder.countView.setText("");
                holder.itemView.setOnClickListener(null);
                holder.playingAnimation.setVisibility(View.GONE);
                holder.playingAnimation.j();
                return;
            }

            // 数据绑定
            bindItemInfo(holder, position, detailInfo);
            // 展示回调
            bindShowCallback(holder, position, detailInfo);
            // 状态更新
            updatePlayingState(holder, detailInfo);
        }

        public final void bindItemInfo(@NonNull DramaListViewHolder holder, @SuppressLint("RecyclerView") int position, DetailInfo detailInfo) {
            TubeInfo tubeInfo = detailInfo.tubeInfo;

            // The placeholder drawable shows in the cover view until Glide finishes loading
            // coverUrl.
            Glide.with(holder.itemView.getContext()).load(tubeInfo.coverUrl).placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), DetailDrawables.coverPlaceholder)).into(holder.coverView);
            holder.titleView.setText(tubeInfo.name);
            // A finished tube with 40 episodes reads "全40集", and an ongoing one with 12 reads
            // "更新至12集".
            holder.countView.setText((tubeInfo.isFinished ? "全" : "更新至") + tubeInfo.totalEpisodeCount + "集");

            // The lambda captures the position and detailInfo at bind time, and that position is
            // the one sent in the click report.
            holder.itemView.setOnClickListener(new SafeClickListener(v -> playEpisode(detailInfo, tubeInfo, position, v)));
        }

        public final void bindShowCallback(@NonNull DramaListViewHolder holder, @SuppressLint("RecyclerView") int position,  DetailInfo detailInfo) {
            // The listener reports the first time the row becomes visible. The check below also
            // covers a row that is already visible when it is bound.
            holder.container.setViewVisibleListener(new ViewVisibleListener() {
                @Override
                public void onFirstVisible(View view) {
                    reportShow(detailInfo, position);
                }
            });
            // Both paths can run for the same row, but reportShow sets the TubeInfo flag first, so
            // the show is reported at most once.
            if (holder.container.isViewVisible()) {
                reportShow(detailInfo, position);
            }
        }

        public final void updatePlayingState(DramaListViewHolder holder, DetailInfo detailInfo) {
            DetailInfo currentDataEntry = DramaListPresenter2.this.homeView.viewPager.getCurrentData();
            // With no current pager data, the animation is hidden, but j is not called here.
            if (currentDataEntry == null) {
                holder.playingAnimation.setVisibility(View.GONE);
                return;
            }
            // The row whose entry equals the pager's current data shows the animation and calls r;
            // every other row hides it and calls j.
            if (currentDataEntry.equals(detailInfo)) {
                holder.playingAnimation.setVisibility(View.VISIBLE);
                holder.playingAnimation.r();
            } else {
                holder.playingAnimation.setVisibility(View.GONE);
                holder.playingAnimation.j();
            }
        }

        private void playEpisode(DetailInfo detailInfo, TubeInfo tubeInfo, int position, View v) {
            DetailPanelApi detailPanelApi = ComponentManager.getComponent(DetailPanelApi.class);

            // This episode is only used when the episode number stored on detailInfo is not valid
            // for this tube.
            TubeEpisode videoInfo = DetailInfoHelper.getTubeEpisode(detailInfo);
            detailPanelApi.openDetailPage(getActivity(),
                    SlideHomeParam.obtain()
                            .setClickSource(ClickSource.DRAMA_LIST_FEED_TOP)
                            .setLoadMorePositionLimit(tubeInfo)
                            .setFirstShowEpisodeNum(TubeEpisodeHelper.isValidEpisode(DetailInfoHelper.getEpisodeNum(detailInfo), tubeInfo) ? DetailInfoHelper.getEpisodeNum(detailInfo) : videoInfo.episodeNumber)
                            .setExcitingClipsList(tubeInfo.excitingClipsList)
                            .setTubeId(tubeInfo.tubeId)
            );
            // The click is reported after the detail page is requested, with the bind-time
            // position.
            reportClick(detailInfo, position);
        }

        @Override
        public int getItemCount() {
            // Throws if items is null, for example when the cache had no entry for the list id.
            return items.size();
        }

        @NonNull
        @Override
        public DramaListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(SlideDetailLayouts.dramaListItem, parent, false);
            return new DramaListViewHolder(view);
        }
    }

    /**
     * The show flag lives on the TubeInfo object, so it survives rebinds and adapter swaps for as
     * long as that object is reused.
     */
    public final void reportShow(final DetailInfo info, final int position) {
        if (info == null) {
            return;
        }

        TubeInfo tubeInfo = info.tubeInfo;
        if (tubeInfo.mHasReportLogShow) {
            return;
        }
        // The flag is set before reporting, so a report that fails is not retried for this
        // TubeInfo.
        tubeInfo.mHasReportLogShow = true;

        ConanReporter.reportShow(
                ShowMetaData.obtain(tubeInfo)
                        .setPageName("TUBE_PLAYLIST_PLAYER")
                        .setElementName("TUBE_SHOW_PHOTO")
                        .setElementParams(ConanRequestParams.create()
                                .setKindId(position + 1)
                                .setTubeInfo(info.tubeInfo)
                                .setStartTime(info.dramaListInfo.dramaListId)
                                .build())
        );
    }

    /**
     * Unlike reportShow, there is no de-duplication here, so each click produces a report.
     */
    public final void reportClick(final DetailInfo info, final int position) {
        if (info == null) {
            return;
        }
        ConanReporter.reportClick(
                ClickMetaData.obtain(info.tubeInfo)
                        .setPageName("TUBE_PLAYLIST_PLAYER")
                        .setElementName("TUBE_PLAY_PHOTO")
                        .setElementParams(ConanRequestParams.create()
                                .setKindId(position + 1)
                                .setTubeInfo(info.tubeInfo)
                                .setStartTime(info.dramaListInfo.dramaListId)
                                .build())
        );
    }

    /**
     * Holds the views of one row; the constructor rounds the cover to an 8 dp radius and sets the
     * Lottie animation to repeat endlessly from the start.
     */
    public static class DramaListViewHolder extends RecyclerView.ViewHolder {

        public KSLinearLayout container;
        public KSRelativeLayout coverLayout;
        public ImageView coverView;
        public TextView titleView;
        public TextView countView;
        public LottieAnimationView playingAnimation;

        public DramaListViewHolder(@NonNull View itemView) {
            super(itemView);

            this.container = itemView.findViewById(SlideDetailResourceIds.dramaItemRoot);

            this.coverLayout = itemView.findViewById(SlideDetailResourceIds.dramaItemCoverLayout);
            this.coverLayout.setRadius(ViewUtils2.dp2px(this.coverLayout.getContext(), 8.0f));

            this.coverView = itemView.findViewById(SlideDetailResourceIds.dramaItemCover);
            this.titleView = itemView.findViewById(SlideDetailResourceIds.dramaItemTitle);
            this.countView = itemView.findViewById(SlideDetailResourceIds.dramaItemEpisodeCount);
            this.playingAnimation = itemView.findViewById(SlideDetailResourceIds.dramaItemPlayingAnim);
            this.playingAnimation.setAnimation(ClearScreenResources.dramaPlayingLottie);
            // RESTART together with INFINITE makes each loop start again from the first frame, for
            // as long as the view runs it.
            this.playingAnimation.setRepeatMode(ValueAnimator.RESTART);
            this.playingAnimation.setRepeatCount(ValueAnimator.INFINITE);
        }
    }
}
