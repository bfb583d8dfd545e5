/*
 * Handles taps on the panel's episode tabs, where each tab covers 30 episodes. A tap records the
 * tab as the selected page cursor and highlights it. If the page list already holds every episode
 * up to the tab's end, it scrolls there at once; otherwise it loads more and scrolls when loading
 * catches up. A page list observer keeps loading until the list's cursor reaches the selected
 * cursor and holds the shared requesting flag meanwhile. The tab click listener is a single global
 * slot, set on bind and cleared on unbind.
 */
package com.kwai.theater.component.panel.gridselection.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.ct.pagelist.PageList;
import com.kwai.theater.component.ct.pagelist.PageListObserver;
import com.kwai.theater.component.ct.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.gridselection.mvp.SelectionBasePresenter;
import com.kwai.theater.component.panel.gridselection.request.EpisodeSelectionChoosePageList;
import com.kwai.theater.component.panel.listener.OnScrollListener;
import com.kwai.theater.component.panel.listener.OnTabClickListener;
import com.kwai.theater.component.panel.listener.TubeEpisodeScrollListener;
import com.kwai.theater.component.panel.listener.TubePanelStatusListener;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

/**
 * 滑动剧场剧集面板Tab点击数据请求
 */
public class EpisodeSelectionPanelTabClickPresenter extends SelectionBasePresenter {
    private RecyclerView mRecyclerView;
    private PageList<?, CtAdTemplate> mPageList;
    /**
     * Set when a tap needs data that is not loaded yet; the observer consumes it after the final
     * page and clears it on error.
     */
    private boolean mIsNeedScroll = false;
    private TubeInfo mTubeInfo;

    @Override
    public void onBind() {
        super.onBind();
        mRecyclerView = mCallerContext.mRecyclerView;
        mPageList = mCallerContext.mPageList;
        mTubeInfo = CtAdTemplateHelper.getTubeInfo(mCallerContext.mEnterTemplate);
        mPageList.registerObserver(mPageListObserver);
        TubePanelStatusListener.INSTANCE.setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                try {
                    mCallerContext.mHasClickedPanelTab = true;
                    // Tab positions are zero-based while page cursors start at 1, so tab 0 is
                    // cursor 1; the later load loop compares against this cursor.
                    mCallerContext.mCurrentSelectedPCursor = position + 1;
                    if (mCallerContext.mTubeTabAdapter != null) {
                        mCallerContext.mTubeTabAdapter.setSelectedPosition(mCallerContext.mCurrentSelectedPCursor - 1);
                    }
                    // For tab 2 this gives episodes 61 to 90, with the end capped at the series
                    // total, so a 75-episode series ends at 75.
                    int startEpisodeNumber = position * 30 + 1;
                    int endEpisodeNumber = mCallerContext.mCurrentSelectedPCursor * 30;
                    if (mTubeInfo.totalEpisodeCount < endEpisodeNumber) {
                        endEpisodeNumber = mTubeInfo.totalEpisodeCount;
                    }
                    // The loaded item count is compared with the tab's last episode number, so the
                    // tab counts as loaded once the list is at least that long.
                    if (endEpisodeNumber <= mPageList.getItems().size()) {
                        OnScrollListener episodeScrollListener =
                                TubeEpisodeScrollListener.INSTANCE.getMEpisodeScrollListener();

                        if (episodeScrollListener != null) {
                            // The scroll target is the zero-based position of the tab's first
                            // episode; passing false makes the scroll presenter use it as given.
                            episodeScrollListener.onScroll(startEpisodeNumber - 1, false);
                        }
                    } else {
                        mIsNeedScroll = true;
                        mPageList.load();
                    }
                } catch (Throwable t) {
                    ServiceProvider.reportSdkCaughtException(t);
                }
            }
        });
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        TubePanelStatusListener.INSTANCE.setOnTabClickListener(null);
        mPageList.unregisterObserver(mPageListObserver);
    }

    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean isRefresh, boolean isEmpty) {
            // Every load start marks the panel as requesting, including loads started by other
            // presenters on the same list.
            mCallerContext.mIsRequestingData = true;
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean hasMore) {
            if (mCallerContext.mPageList instanceof EpisodeSelectionChoosePageList) {
                final EpisodeSelectionChoosePageList page =
                        (EpisodeSelectionChoosePageList) mCallerContext.mPageList;
                // 当前记录的P比当前分页的P大，需要继续分页
                if (page.getCurPcursor() < mCallerContext.mCurrentSelectedPCursor) {
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            page.load();
                        }
                    });

                    return;
                }
            }
            mCallerContext.mIsRequestingData = false;
            if (mIsNeedScroll) {
                mIsNeedScroll = false;
                // The range is recomputed from the stored cursor; cursor 3 gives episodes 61 to
                // 90. If the list is still shorter than that, no scroll happens, but the flag is
                // already cleared.
                int startEpisodeNumber = (mCallerContext.mCurrentSelectedPCursor - 1) * 30 + 1;
                int endEpisodeNumber = mCallerContext.mCurrentSelectedPCursor * 30;
                if (mTubeInfo.totalEpisodeCount < endEpisodeNumber) {
                    endEpisodeNumber = mTubeInfo.totalEpisodeCount;
                }
                if (endEpisodeNumber <= mPageList.getItems().size()) {
                    final OnScrollListener episodeScrollListener =
                            TubeEpisodeScrollListener.INSTANCE.getMEpisodeScrollListener();
                    if (episodeScrollListener != null) {
                        episodeScrollListener.onScroll(startEpisodeNumber - 1, false);
                    }
                }
            }
        }

        @Override
        public void onError(boolean isRefresh, int code, String msg) {
            // Clearing both lets a later tap start a fresh load.
            mCallerContext.mIsRequestingData = false;
            mIsNeedScroll = false;
        }
    };
}
