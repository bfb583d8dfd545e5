/*
 * Drives the panel's first load. While an initial refresh fills an empty list it shows a centered
 * loading view; when that fails or yields nothing to show, it shows an error tip with a retry;
 * once items arrive it adds a 90dp blank footer. After each finished load it keeps loading pages
 * until the page list's cursor reaches the selected page cursor. It then clears the requesting
 * flag, scrolls to the playing episode and unregisters itself, so it handles only the first fill.
 */
package com.kwai.theater.component.panel.gridselection.choose.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.ct.pagelist.PageList;
import com.kwai.theater.component.ct.pagelist.PageListObserver;
import com.kwai.theater.component.ct.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.ct.widget.KSPageLoadingView;
import com.kwai.theater.component.ct.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.gridselection.choose.EpisodeSelectionChoosePageList;
import com.kwai.theater.component.panel.gridselection.choose.mvp.EpisodeSelectionChooseBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.tube.panel.listener.OnScrollListener;
import com.kwai.theater.component.tube.panel.listener.TubeEpisodeScrollListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

public class EpisodeSelectionPanelFirstShowLoadingPresenter
        extends EpisodeSelectionChooseBasePresenter {

    private KSPageLoadingView mKSPageLoadingView;
    private PageList<?, CtAdTemplate> mPageList;
    private RecyclerAdapter<CtAdTemplate, ?> mRecyclerAdapter;
    private View mFooterView;

    // 30 episodes per page
    private int getEpisodePCount(int tubeEpisodeNumber) {
        // Maps an episode number to its 1-based page: 1 to 30 give 1, 31 and 60 give 2, and 61
        // gives 3; 0 also gives 1, because Java truncates -1/30 to 0.
        return (tubeEpisodeNumber - 1) / 30 + 1;
    }

    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onError(boolean fromRefresh, int error, String errorMsg) {
            // Any failure hides the loading view and clears the requesting flag. The error tip
            // appears only for a failed refresh with nothing shown, so a failed later page keeps
            // the current items.
            mKSPageLoadingView.hide();

            mCallerContext.mIsRequestingData = false;
            if (fromRefresh && mRecyclerAdapter.isEmpty()) {
                showPanelLoadDataError();
            }
        }

        @Override
        public void onFinishLoading(boolean hasData, boolean hasMore) {
            mKSPageLoadingView.hide();
            // hasData with an empty adapter counts as a failed first load. The return keeps the
            // observer registered, so a retry refresh is still handled. The containsFooterView
            // guard adds the footer only once.
            if (hasData) {
                if (mRecyclerAdapter.isEmpty()) {
                    showPanelLoadDataError();
                    mCallerContext.mIsRequestingData = false;
                    return;
                } else if (!mCallerContext.mRecyclerHeaderFooterAdapter.containsFooterView(mFooterView)) {
                    mCallerContext.mRecyclerHeaderFooterAdapter.addFooterView(mFooterView);
                }
            }

            final int playingTubeEpisodeNumber =
                    mCallerContext.mTubeEpisodeChooseParam.mPlayingTubeEpisodeNumber;
            final int currentPCursor =
                    getEpisodePCount(playingTubeEpisodeNumber);
            if (mPageList instanceof EpisodeSelectionChoosePageList) {
                final EpisodeSelectionChoosePageList tubeEpisodeChoosePageList = (EpisodeSelectionChoosePageList) mPageList;
                // While the selected page cursor is ahead of the loaded cursor, another page load
                // is posted to the UI thread and the method returns. This keeps the requesting
                // flag set and the observer registered, and each finished load repeats the check.
                if (mCallerContext.mCurrentSelectedPCursor > tubeEpisodeChoosePageList.getCurPcursor()) {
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
            final OnScrollListener episodeScrollListener =
                    TubeEpisodeScrollListener.INSTANCE.getMEpisodeScrollListener();
            if (episodeScrollListener != null) {
                // Episode numbers are 1-based and list positions are 0-based, so episode 31
                // scrolls to index 30.
                episodeScrollListener.onScroll(playingTubeEpisodeNumber - 1/*list index*/, true);
            }
            // Unregistering here makes the observer one-shot, so later page loads started by tab
            // clicks don't scroll back to the playing episode.
            mPageList.unregisterObserver(mPageListObserver);
        }

        @Override
        public void onStartLoading(boolean fromRefresh, boolean dataLoaded) {
            // Only a refresh into an empty list shows the center loading and sets the requesting
            // flag; appends leave the list visible.
            if (fromRefresh && mRecyclerAdapter.isEmpty()) {
                mCallerContext.mIsRequestingData = true;
                mKSPageLoadingView.showCenterLoading();
            }
        }
    };

    private void showPanelLoadDataError() {
        // The retry button refreshes the page list only when the network is connected; otherwise
        // it shows a network error toast.
        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain().setBtnClickListener(view -> {
                    if (NetUtil.isNetworkConnected(getContext())) {
                        if (mPageList != null) {
                            mPageList.refresh();
                        }
                    } else {
                        AppToastUtil.showNetWorkError(getContext());
                    }
                }));
    }

    @Override
    public void onBind() {
        super.onBind();
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mKSPageLoadingView = findViewById(R.id.ksad_page_loading);
        // A plain 90dp view used as a spacer footer, created once here and added on the first load
        // that returns items.
        mFooterView = new View(getContext());
        mFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dip2px(getContext(), 90.0f)));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }

}
