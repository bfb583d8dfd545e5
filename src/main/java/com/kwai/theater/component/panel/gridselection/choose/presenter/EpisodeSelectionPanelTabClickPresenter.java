/*
 * Turns a tab click into a scroll to the first episode of the chosen 30-episode page, loading more
 * pages first when the list doesn't hold them yet. onBind registers a page list observer and
 * installs a click listener on the shared TubePanelStatusListener singleton, and onUnbind clears
 * both. A click stores the selected page cursor in the caller context. When items are missing, it
 * sets mIsNeedScroll and calls load. The observer keeps loading until the page list's cursor
 * reaches that cursor, then repeats the scroll check once.
 */
package com.kwai.theater.component.panel.gridselection.choose.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.ct.pagelist.PageList;
import com.kwai.theater.component.ct.pagelist.PageListObserver;
import com.kwai.theater.component.ct.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.gridselection.choose.EpisodeSelectionChoosePageList;
import com.kwai.theater.component.panel.gridselection.choose.mvp.EpisodeSelectionChooseBasePresenter;
import com.kwai.theater.component.tube.panel.listener.OnScrollListener;
import com.kwai.theater.component.tube.panel.listener.OnTabClickListener;
import com.kwai.theater.component.tube.panel.listener.TubeEpisodeScrollListener;
import com.kwai.theater.component.tube.panel.listener.TubePanelStatusListener;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

public class EpisodeSelectionPanelTabClickPresenter
        extends EpisodeSelectionChooseBasePresenter {

    private RecyclerView mRecyclerView;
    /**
     * Set only when a click had to start a load. The finished load that reaches the selected page
     * consumes it, and an error clears it, so no late scroll happens.
     */
    private boolean mIsNeedScroll = false;
    private PageList<?, CtAdTemplate> mPageList;
    private TubeInfo mTubeInfo;
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onError(boolean fromRefresh, int error, String errorMsg) {
            mCallerContext.mIsRequestingData = false;
            mIsNeedScroll = false;
        }

        @Override
        public void onFinishLoading(boolean hasData, boolean hasMore) {
            if (mCallerContext.mPageList instanceof EpisodeSelectionChoosePageList) {
                final EpisodeSelectionChoosePageList tubeEpisodeChoosePageList = (EpisodeSelectionChoosePageList) mCallerContext.mPageList;
                // Loading continues page by page, posted to the UI thread, until the loaded cursor
                // catches up with the selected cursor; the return keeps mIsNeedScroll set for the
                // final load.
                if (tubeEpisodeChoosePageList.getCurPcursor() < mCallerContext.mCurrentSelectedPCursor) {
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            tubeEpisodeChoosePageList.load();
                        }
                    });
                    return;
                }
            }
            mCallerContext.mIsRequestingData = false;
            if (mIsNeedScroll) {
                mIsNeedScroll = false;
                // 30 episodes per page
                int scrollPos = (mCallerContext.mCurrentSelectedPCursor - 1) * 30 + 1;
                final int listCount = mCallerContext.mCurrentSelectedPCursor * 30;
                final int tubeEpisodeCount = mTubeInfo.totalEpisodeCount;
                if (tubeEpisodeCount >= listCount) {
                    if (listCount <= mPageList.getItems().size()) {
                        final OnScrollListener episodeScrollListener =
                                TubeEpisodeScrollListener.INSTANCE.getMEpisodeScrollListener();
                        if (episodeScrollListener != null) {
                            episodeScrollListener.onScroll(scrollPos - 1, false);
                        }
                    }
                } else {
                    if (tubeEpisodeCount <= mPageList.getItems().size()) {
                        final OnScrollListener episodeScrollListener =
                                TubeEpisodeScrollListener.INSTANCE.getMEpisodeScrollListener();
                        if (episodeScrollListener != null) {
                            episodeScrollListener.onScroll(scrollPos - 1, false);
                        }
                    }
                }
            }
        }

        @Override
        public void onStartLoading(boolean fromRefresh, boolean dataLoaded) {
            // Every load, including the follow-up loads posted above, marks the panel as
            // requesting data; onError and the final onFinishLoading clear the flag.
            mCallerContext.mIsRequestingData = true;
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mRecyclerView = mCallerContext.mRecyclerView;
        mPageList = mCallerContext.mPageList;
        // The total episode count comes from the entering template's tube info and bounds the last
        // page in both scroll checks.
        mTubeInfo = CtAdTemplateHelper.getTubeInfo(mCallerContext.mEnterTemplate);
        mPageList.registerObserver(mPageListObserver);
        // The listener lives on a singleton, so it is replaced on each bind and set to null on
        // unbind; this stops clicks from reaching an unbound presenter.
        TubePanelStatusListener.INSTANCE.setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                try {
                    mCallerContext.mHasClickedPanelTab = true;
                    // The tab index is 0-based and page cursors are 1-based, so tab 0 selects
                    // cursor 1 and highlights tab adapter position 0.
                    mCallerContext.mCurrentSelectedPCursor = (index + 1);
                    if (mCallerContext.mTubeTabAdapter != null) {
                        mCallerContext.mTubeTabAdapter.setSelectedPosition(
                                mCallerContext.mCurrentSelectedPCursor - 1);
                    }
                    // For tab 2, scrollPos is 61 and listCount is 90. A full page needs 90 loaded
                    // items, while a short last page, for example 75 total episodes, needs all 75.
                    // With enough items it scrolls to index 60 at once; otherwise it flags the
                    // scroll and loads.
                    int scrollPos = index * 30 + 1;
                    final int listCount = mCallerContext.mCurrentSelectedPCursor * 30;
                    final int tubeEpisodeCount = mTubeInfo.totalEpisodeCount;
                    if (tubeEpisodeCount >= listCount) {
                        if (listCount <= mPageList.getItems().size()) {
                            final OnScrollListener episodeScrollListener =
                                    TubeEpisodeScrollListener.INSTANCE.getMEpisodeScrollListener();
                            if (episodeScrollListener != null) {
                                episodeScrollListener.onScroll(scrollPos - 1, false);
                            }
                        } else {
                            mIsNeedScroll = true;
                            mPageList.load();
                        }
                    } else {
                        if (tubeEpisodeCount <= mPageList.getItems().size()) {
                            final OnScrollListener episodeScrollListener =
                                    TubeEpisodeScrollListener.INSTANCE.getMEpisodeScrollListener();
                            if (episodeScrollListener != null) {
                                episodeScrollListener.onScroll(scrollPos - 1, false);
                            }
                        } else {
                            mIsNeedScroll = true;
                            mPageList.load();
                        }
                    }
                } catch (Throwable th) {
                    // Any exception from the click is reported here rather than propagating out of
                    // the listener.
                    ServiceProvider.reportSdkCaughtException(th);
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

}
