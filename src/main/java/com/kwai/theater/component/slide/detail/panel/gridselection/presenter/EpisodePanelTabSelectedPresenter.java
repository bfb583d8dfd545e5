/*
 * Keeps the episode-page tab strip in step with the episode grid as the user scrolls. onBind takes
 * the RecyclerView and the adapter from the shared caller context and adds the scroll listener,
 * and onUnbind removes it. The listener acts only after a drag has set mIsUserScroll and while no
 * data request is flagged. It then maps the first visible episode to a tab index and has the
 * TubeTabAdapter select that tab.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionBasePresenter;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

public class EpisodePanelTabSelectedPresenter extends SelectionBasePresenter {
    private RecyclerAdapter<DetailInfo, ?> mRecyclerAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Created once in the constructor so that the same instance can be added in onBind and removed
     * in onUnbind.
     */
    private RecyclerView.OnScrollListener mListener;

    public EpisodePanelTabSelectedPresenter() {
        if (PatchProxy.applyVoid(this, EpisodePanelTabSelectedPresenter.class, "1")) {
            return;
        }
        mListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.applyVoidObjectInt(getClass(), "1", this, recyclerView, newState)) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is only set here, never cleared in this class, so programmatic scrolls
                // before the first drag never move the tab.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    EpisodePanelTabSelectedPresenter.this.mCallerContext.mIsUserScroll = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.applyVoidObjectIntInt(getClass(), "2", this, recyclerView, dx, dy)) {
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Skips tab updates while mIsRequestingData is set, so scrolling caused by a load
                // does not move the selection.
                if (EpisodePanelTabSelectedPresenter.this.mCallerContext.mIsRequestingData) {
                    return;
                }
                if (!EpisodePanelTabSelectedPresenter.this.mCallerContext.mIsUserScroll) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    // When the grid cannot scroll further down, the last tab is chosen directly
                    // instead of from the first visible item.
                    if (!EpisodePanelTabSelectedPresenter.this.mRecyclerView.canScrollVertically(1)) {
                        EpisodePanelTabSelectedPresenter.this.mCallerContext.mTubeTabAdapter.setSelectedPosition(EpisodePanelTabSelectedPresenter.this.mCallerContext.mTubeTabAdapter.getItemCount() - 1);
                        return;
                    }
                    int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    // A value of -1 means no item is laid out, e.g. when the adapter is empty, and
                    // nothing is selected then.
                    if (findFirstVisibleItemPosition == -1) {
                        return;
                    }
                    DetailInfo item = EpisodePanelTabSelectedPresenter.this.mRecyclerAdapter.getItem(findFirstVisibleItemPosition);
                    if (item == null) {
                        return;
                    }
                    int episodeNumber = item.photoInfo.tubeEpisode.episodeNumber;
                    int episodePCount = EpisodePanelTabSelectedPresenter.this.getEpisodePCount(episodeNumber);
                    if (EpisodePanelTabSelectedPresenter.this.mCallerContext.mTubeTabAdapter != null) {
                        // Exciting episodes map to tab 0; other episodes map to their 1-based page
                        // minus one, so page 2 gives tab index 1.
                        EpisodePanelTabSelectedPresenter.this.mCallerContext.mTubeTabAdapter.setSelectedPosition(TubeInfoHelper.isExcitingEpisode(episodeNumber, item.tubeInfo) ? 0 : episodePCount - 1);
                    }
                }
            }
        };
    }

    // Tabs group episodes in pages of 30; returns the 1-based page of the episode.
    private int getEpisodePCount(int episodeNumber) {
        Object result = PatchProxy.applyInt(EpisodePanelTabSelectedPresenter.class, "4", this, episodeNumber);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // The episode number is first converted by TubeInfoHelper.getExcitingEpisodeNumber against
        // the enter template's tubeInfo; a converted value of 30 gives (29/30)+1 = page 1, and 31
        // gives (30/30)+1 = page 2.
        return ((TubeInfoHelper.getExcitingEpisodeNumber(episodeNumber, this.mCallerContext.mEnterTemplate.tubeInfo) - 1) / 30) + 1;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, EpisodePanelTabSelectedPresenter.class, "2")) {
            return;
        }
        super.onBind();
        RecyclerViewCallerContext recyclerViewCallerContext = this.mCallerContext;
        this.mRecyclerView = recyclerViewCallerContext.mRecyclerView;
        this.mRecyclerAdapter = recyclerViewCallerContext.mRecyclerAdapter;
        // Added on every bind; onUnbind removes the same instance, so bind and unbind must stay
        // paired or the listener is added twice.
        this.mRecyclerView.addOnScrollListener(this.mListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, EpisodePanelTabSelectedPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        this.mRecyclerView.removeOnScrollListener(this.mListener);
    }
}
