/*
 * Keeps the tab strip in step with the grid as the user scrolls. A drag sets userScrolled. After
 * that, each scroll event outside a load selects the last tab when the list can't scroll further
 * down. Otherwise it selects the tab of the first visible episode, or tab 0 for a recreation
 * episode. Scrolling that happens before any drag leaves the tabs unchanged.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.GridSelectionPresenter;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;

public class GridScrollPresenter extends GridSelectionPresenter {
    public RecyclerView recyclerView;
    public RecyclerAdapter<DetailInfo, ?> adapter;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
            super.onScrollStateChanged(recyclerView, i);
            // State 1 is SCROLL_STATE_DRAGGING, so only a finger drag sets the flag. Nothing in
            // this class clears it again.
            if (i == 1) {
                GridScrollPresenter.this.model.userScrolled = true;
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
            LinearLayoutManager linearLayoutManager;
            super.onScrolled(recyclerView, i, i2);
            // No tab changes while a load is in progress.
            if (GridScrollPresenter.this.model.loading) {
                return;
            }
            if (GridScrollPresenter.this.model.userScrolled && (linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager()) != null) {
                // Reached the bottom: select the last tab
                if (!GridScrollPresenter.this.recyclerView.canScrollVertically(1)) {
                    if (GridScrollPresenter.this.model.tabModel != null) {
                        GridScrollPresenter.this.model.tabModel.selectTab(GridScrollPresenter.this.model.tabModel.getItemCount() - 1);
                    }
                    return;
                }
                int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // A position of -1 means no item is visible, so the tab is left as it is.
                if (findFirstVisibleItemPosition != -1) {
                    DetailInfo detailInfo = (DetailInfo) GridScrollPresenter.this.adapter.getItem(findFirstVisibleItemPosition);
                    if (detailInfo == null) {
                        return;
                    }
                    // Assumes photoInfo and its tubeEpisode are present on every grid item.
                    int i3 = detailInfo.photoInfo.tubeEpisode.episodeNumber;
                    int calcPageNumber = GridScrollPresenter.this.calcPageNumber(i3);
                    if (GridScrollPresenter.this.model.tabModel != null) {
                        // Example: a first visible episode whose index is 45 gives page 2, which
                        // selects tab 1. A recreation episode always selects tab 0.
                        GridScrollPresenter.this.model.tabModel.selectTab(TubeEpisodeHelper.isRecreation(i3, detailInfo.tubeInfo) ? 0 : calcPageNumber - 1);
                    }
                }
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The recycler view and adapter come from the shared model and must be set there before
        // binding.
        this.recyclerView = this.model.recyclerView;
        this.adapter = this.model.adapter;
        this.recyclerView.addOnScrollListener(this.scrollListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removing the listener stops a detached presenter from writing into the model or tab
        // state.
        this.recyclerView.removeOnScrollListener(this.scrollListener);
    }

    // Tab pages hold 30 episodes each; returns the 1-based page of the episode
    public final int calcPageNumber(int i) {
        // The page comes from the episode's index in the model's tubeInfo, not from the raw
        // episode number. Example: indices 1 and 30 give 1, and 31 gives 2.
        return ((TubeEpisodeHelper.getEpisodeIndex(i, this.model.detailInfo.tubeInfo) - 1) / 30) + 1;
    }
}
