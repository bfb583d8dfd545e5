/*
 * Keeps the tab strip in step with the episode grid while the user drags it. A scroll listener is
 * attached on bind and removed on unbind. It marks user drags, then on each scroll picks the tab
 * for the first visible episode, or the last tab once the list can scroll no further down. Updates
 * are skipped while a page request is in flight or when the scroll came from code.
 */
package com.kwai.theater.component.panel.gridselection.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.ct.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.gridselection.mvp.SelectionBasePresenter;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;

/**
 * 滑动剧场剧集面板剧集和tab选中
 */
public class EpisodePanelTabSelectedPresenter extends SelectionBasePresenter {
    private RecyclerView mRecyclerView;

    private RecyclerAdapter<CtAdTemplate, ?> mRecyclerAdapter;

    private RecyclerView.OnScrollListener mListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only a drag sets the user-scroll flag, and the programmatic scroll path clears it,
            // so positions moved by code do not retarget the tab.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                mCallerContext.mIsUserScroll = true;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mCallerContext.mIsRequestingData) {
                return;
            }
            // 仅响应用户滑动
            if (!mCallerContext.mIsUserScroll) {
                return;
            }
            final LinearLayoutManager linearLayoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();
            if (linearLayoutManager != null) {
                // canScrollVertically(1) is false at the bottom of the list. There the last tab is
                // selected even if the first visible episode belongs to an earlier page.
                if (!mRecyclerView.canScrollVertically(1)) {
                    mCallerContext.mTubeTabAdapter.setSelectedPosition(
                            mCallerContext.mTubeTabAdapter.getItemCount() - 1);
                } else {
                    int position = linearLayoutManager.findFirstVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        final CtAdTemplate currentAdTemplate = mRecyclerAdapter.getItem(position);
                        if (currentAdTemplate != null) {
                            int currentEpisodeNumber = currentAdTemplate.photoInfo.tubeEpisode.episodeNumber;
                            int pCount = getEpisodePCount(currentEpisodeNumber);
                            if (mCallerContext.mTubeTabAdapter != null) {
                                // Exciting episodes map to tab 0; otherwise the tab index is
                                // pCount - 1, so a count of 3 selects tab 2.
                                mCallerContext.mTubeTabAdapter.setSelectedPosition(
                                        TubeInfoHelper.isExcitingEpisode(
                                                currentEpisodeNumber,
                                                currentAdTemplate.tubeInfo) ? 0 : pCount - 1);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mRecyclerView = mCallerContext.mRecyclerView;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mRecyclerView.addOnScrollListener(mListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mRecyclerView.removeOnScrollListener(mListener);
    }

    /**
     * Turns an episode number into a 1-based page count of 30 episodes each, after TubeInfoHelper
     * adjusts the number against the entry template's tube info. An adjusted 61 gives (61 - 1) /
     * 30 + 1 = 3, and 60 gives 2.
     */
    private int getEpisodePCount(int episodeNumber) {
        // 预留精彩集的占位数
        return (TubeInfoHelper
                .getExcitingEpisodeNumber(episodeNumber, mCallerContext.mEnterTemplate.tubeInfo)
                - 1)
                / 30
                + 1;
    }
}
